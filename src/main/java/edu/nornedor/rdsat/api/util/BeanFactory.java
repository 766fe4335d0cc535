package edu.nornedor.rdsat.api.util;

import com.rits.cloning.Cloner;

import edu.nornedor.rdsat.api.Messages;
import edu.nornedor.rdsat.api.RdsatIOException;
import edu.nornedor.rdsat.api.beans.IVersion;

import java.beans.IntrospectionException;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

import org.apache.commons.betwixt.io.BeanReader;
import org.apache.commons.betwixt.io.BeanWriter;
import org.apache.commons.betwixt.io.read.BeanCreationChain;
import org.apache.commons.betwixt.io.read.BeanCreationList;
import org.apache.commons.betwixt.io.read.ChainedBeanCreator;
import org.apache.commons.betwixt.io.read.ElementMapping;
import org.apache.commons.betwixt.io.read.ReadContext;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * RDS-AT library bean binding uses Apache Betwixt. Utility methods involving loading and writing of
 * data objects are included in this class. In addition to casting to the desired type, loading
 * checks that the content is present and that its major version is supported.
 * 
 */
public class BeanFactory {
    /**
     * Serializes a bean as XML.
     * 
     * @param out
     *            Where to write the XML.
     * @param value
     *            The bean object.
     * @throws IOException
     *             The writer had an error.
     * @throws IntrospectionException
     *             If there is a programming error, such as no bean
     *             constructor.
     * @throws SAXException
     *             Unable to serialize to XML for unknown reasons.
     */
    public static void writeXML(Writer out, Object value) throws IOException, IntrospectionException, SAXException {
        // Serialize bean
        // To make large data sets smaller, we substitute subelements with attributes
        out.write("<?xml version='1.0' ?>\n");

        BeanWriter beanWriter = new BeanWriter(out);
        // These three settings must match those in loadBeanFromXML, or written XML will not read
        // back into the same bean.
        beanWriter.getXMLIntrospector().getConfiguration().setAttributesForPrimitives(true);
        beanWriter.getXMLIntrospector().getConfiguration().setWrapCollectionsInElement(false);
        beanWriter.getBindingConfiguration().setMapIDs(false);
        // Pretty printing changes only whitespace. xmlEqual stays consistent because both sides
        // use this same writer setup.
        beanWriter.enablePrettyPrint();
        beanWriter.write(value);
    }

    /**
     * Checks to see two objects are semantically equivalent by serializing the objects via Apache
     * Betwixt and comparing the serialized XML.
     * 
     * @param o1
     * @param o2
     * @return True if the values are semantically equal. Note that if a property is a delegate
     *         (e.g. it becomes equals by ==), this method'll return a false positive.
     */
    public static boolean xmlEqual(Object o1, Object o2) {
        try {
            StringWriter o1XML = new StringWriter();
            StringWriter o2XML = new StringWriter();
            writeXML(o1XML, o1);
            writeXML(o2XML, o2);
            o1XML.flush();
            o2XML.flush();
            // Plain text comparison: properties serialized identically compare equal even when the
            // objects are distinct instances.
            return o1XML.toString().equals(o2XML.toString());
        } catch (Exception ex) {
            // Any serialization failure on either object yields false rather than an exception.
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Reads in a bean from a reader.
     * 
     * @param source
     *            The file to read.
     * @param type
     *            The class object describing the type of bean to create.
     * @return The bean object.
     * @throws IOException
     *             Unable to read the bean from the specified repository.
     * @throws IntrospectionException
     *             If there is a programming error, such as no bean
     *             constructor.
     * @throws SAXException
     *             Unable to deserialize to XML for unknown reasons.
     * @throws RdsatIOException
     *             Version number is unsupported or some other error occured.
     */
    public static <T> T loadBeanFromXML(Reader source, Class<T> type) throws IOException, IntrospectionException, SAXException {
        BeanReader beanReader = new BeanReader();
        // Do not resolve external entities in the parsed XML
        try {
            // Disabling external entities stops the parser from loading files or URLs named in the
            // document's DTD declarations.
            beanReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            beanReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception ignored) {
            // The parser does not support these features
        }
        beanReader.getXMLIntrospector().getConfiguration().setAttributesForPrimitives(true);
        beanReader.getXMLIntrospector().getConfiguration().setWrapCollectionsInElement(false);
        beanReader.getBindingConfiguration().setMapIDs(false);
        BeanCreationList chain = BeanCreationList.createStandardChain();
        // Index 1 places EnumCreator after the first standard creator but ahead of the rest, so
        // enum elements are built from their value attribute.
        chain.insertBeanCreator(1, new EnumCreator());
        beanReader.getReadConfiguration().setBeanCreationChain(chain);
        // Registered under the simple class name, so the root element must carry exactly that
        // name.
        beanReader.registerBeanClass(type.getSimpleName(), type);
        // Unchecked cast: a root of another type surfaces as ClassCastException at the caller's
        // assignment.
        T bean = (T) beanReader.parse(source);
        if (bean == null) {
            // A null result means the parse produced no bean, for example when no registered
            // element matched.
            throw new RdsatIOException(Messages.INVALID_OR_NO_DATA, null);
        } else if (bean instanceof IVersion) {
            IVersion version = (IVersion) bean;
            // Only the current major version is accepted. Beans not implementing IVersion skip
            // this check entirely.
            if (version.getMajorVersion() != IVersion.MAJOR_VERSION) {
                throw new RdsatIOException(Messages.MAJOR_VERSION_UNSUPPORTED, null, version.getMajorVersion());
            }
        }
        return bean;
    }

    /**
     * Get a deep bean clone using the Cloner library.
     * 
     * @param from
     *            The object to deep-clone.
     * @return A deep clone.
     */
    public static synchronized <T> T clone(T from) {
        // A new Cloner is made per call; synchronized serializes all clones across threads on the
        // class lock.
        return new Cloner().deepClone(from);
    }

    /**
     * Enum bean reader using XML attributes.
     * 
     * 
     */
    static class EnumCreator implements ChainedBeanCreator {
        @Override
        public Object create(ElementMapping mapping, ReadContext ctx, BeanCreationChain chain) {
            if (Enum.class.isAssignableFrom(mapping.getType())) {
                Attributes attribs = mapping.getAttributes();
                int valueIndex = attribs.getIndex("value");
                // A missing value attribute leaves no constant name, so Enum.valueOf throws
                // IllegalArgumentException. The match is by exact, case-sensitive constant name.
                String value = valueIndex != -1 ? attribs.getValue(valueIndex) : "";
                return Enum.valueOf(mapping.getType(), value);
            } else {
                // Non-enum types are handed to the rest of the standard chain unchanged.
                return chain.create(mapping, ctx);
            }
        }
    }
}
