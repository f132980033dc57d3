package cyvotix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import org.junit.Test;

public class CyvoTixStartTest {
    static Set<Object> names(String... n) {
        return new HashSet<Object>(Arrays.asList(n));
    }

    static void assertListed(JFrame gui, Hashtable table, Set<Object> expected) {
        assertEquals(expected, table.keySet());
        for (JComboBox box : TestApp.find(gui, JComboBox.class)) {
            Set<Object> items = new HashSet<Object>();
            for (int i = 0; i < box.getItemCount(); i++) items.add(box.getItemAt(i));
            if (items.equals(expected)) return;
        }
        throw new AssertionError("no box lists " + expected);
    }

    @Test(timeout = 120000)
    public void startRegistersEveryPluginAndChoosesTheDefaultsFromPrefs() throws Exception {
        JFrame gui = TestApp.start();
        assertTrue(gui.isShowing());
        assertEquals(names("MolGUI2"), CyvoTix.guiByName.keySet());
        assertEquals(names("PDB", "MOL2"), CyvoTix.loaderByName.keySet());
        assertListed(gui, CyvoTix.filemanagerByName, names("Files", "SimpleManager"));
        assertListed(gui, CyvoTix.universeadjustByName, names("Default"));
        assertListed(gui, CyvoTix.chemcolourByName, names("Default"));
        assertListed(gui, CyvoTix.concretizerByName, names("CPK", "Stick"));
        assertListed(gui, CyvoTix.viewerByName, names("Standard", "Drifter", "Point and Go", "Selecter1"));
        assertListed(gui, CyvoTix.outputterByName, names("JPEGOutputter", "PNGOutputter"));

        JTabbedPane tabs = TestApp.tabs();
        String[] titles = {"Files", "Loader Info", "Universe", "ChemColour", "Concretizer", "Viewer", "Output"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) assertEquals(titles[i], tabs.getTitleAt(i));

        // prefs/MolGUIPrefs as shipped
        assertArrayEquals(new String[] {"SimpleManager", "Default", "Default", "CPK", "Standard", "JPEGOutputter"},
                TestApp.startChoices);
    }
}
