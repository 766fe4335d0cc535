/*
 * Tests the public beans and the message catalogue. It checks how a Messages constant becomes a
 * numbered title and exception text, and that a SubgroupSet survives an XML round trip and a clone
 * through BeanFactory. It also checks that options written with major version 2 are refused on
 * load, and how AnalysisStrategy chooses between an analysis's default options and a subgroup
 * set's own. Everything is built in memory; XML goes through StringWriter and StringReader.
 */
package edu.nornedor.rdsat.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.nornedor.rdsat.api.beans.Analysis;
import edu.nornedor.rdsat.api.beans.AnalysisStrategy;
import edu.nornedor.rdsat.api.beans.PartitionAnalysisOptions;
import edu.nornedor.rdsat.api.beans.ReportProfile;
import edu.nornedor.rdsat.api.beans.Subgroup;
import edu.nornedor.rdsat.api.beans.SubgroupSet;
import edu.nornedor.rdsat.api.util.BeanFactory;

import java.io.StringReader;
import java.io.StringWriter;

import org.junit.jupiter.api.Test;

class BeansAndMessagesTest {

    @Test
    void messageCarriesNumberTitleDetailsAndArgument() {
        VariableNotFoundException ex = new VariableNotFoundException("age");
        assertEquals("The variable age was not found in the data set.", ex.getMessage());
        int number = Messages.VARIABLE_NOT_FOUND.getMessageNumber();
        // Message numbers are one-based enum ordinals, so reordering the Messages constants
        // renumbers them.
        assertEquals(Messages.VARIABLE_NOT_FOUND.ordinal() + 1, number);
        // The title tag is the number zero-padded to four digits in brackets; number 7 would give
        // "[0007] Variable not found".
        assertEquals(String.format("[%04d] Variable not found", number), Messages.VARIABLE_NOT_FOUND.getTitle("age"));
        // The log record's text is the same tag followed by the exception message.
        assertEquals(String.format("[%04d] ", number) + ex.getMessage(), ex.asLogRecord().getMessage());
    }

    @Test
    void subgroupSetWrittenAsXmlReadsBackEqualAndClones() throws Exception {
        SubgroupSet set = new SubgroupSet();
        Subgroup subgroup = new Subgroup();
        subgroup.setVariable("gender");
        set.addSubgroup(subgroup);
        // Each nested part gets a non-default value, so the round trip is checked for all of them.
        set.getReportProfile().addOption(ReportProfile.Option.HOMOPHILY);
        set.getReportProfile().setExportBootstrapData(true);
        set.getEstimationOptions().setUseDefault(false);
        set.getEstimationOptions().getOptions().setAlgoType(AlgorithmType.LLS);
        set.getEstimationOptions().getOptions().setNumberOfReSamplesForBootstrap(300);

        StringWriter xml = new StringWriter();
        BeanFactory.writeXML(xml, set);
        SubgroupSet read = BeanFactory.loadBeanFromXML(new StringReader(xml.toString()), SubgroupSet.class);

        assertTrue(BeanFactory.xmlEqual(set, read));
        assertEquals("gender", read.getSubgroups().get(0).getVariable());
        assertEquals(AlgorithmType.LLS, read.getEstimationOptions().getOptions().getAlgoType());
        assertTrue(read.getReportProfile().getOptions().contains(ReportProfile.Option.HOMOPHILY));

        SubgroupSet copy = BeanFactory.clone(set);
        // The clone's subgroup list is a separate list object from the original's.
        assertNotSame(set.getSubgroups(), copy.getSubgroups());
        assertTrue(BeanFactory.xmlEqual(set, copy));
    }

    @Test
    void beanOfMajorVersionTwoIsRefused() throws Exception {
        StringWriter xml = new StringWriter();
        // The first constructor argument is the major version, as the expected message "Major
        // version 2" shows.
        BeanFactory.writeXML(xml, new PartitionAnalysisOptions(2, 0, 0));
        RdsatIOException ex = assertThrows(RdsatIOException.class,
                () -> BeanFactory.loadBeanFromXML(new StringReader(xml.toString()), PartitionAnalysisOptions.class));
        assertSame(Messages.MAJOR_VERSION_UNSUPPORTED, ex.getMessageType());
        assertEquals("Major version 2 is not supported.", ex.getMessage());
    }

    @Test
    void strategyTakesDefaultsOnlyWhenSubgroupSetSaysSo() {
        Analysis analysis = new Analysis();
        SubgroupSet set = new SubgroupSet();
        // A fresh SubgroupSet uses the analysis defaults, and the very same options object is
        // returned, not a copy.
        assertSame(analysis.getDefaultOptions(), new AnalysisStrategy(analysis, set, null).getPartitionAnalysisOptions());
        set.getEstimationOptions().setUseDefault(false);
        // Once useDefault is false, the set's own options object is returned instead.
        assertSame(set.getEstimationOptions().getOptions(), new AnalysisStrategy(analysis, set, null).getPartitionAnalysisOptions());
    }
}
