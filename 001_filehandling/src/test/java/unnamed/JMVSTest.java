package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Window;
import java.io.File;

import javax.media.j3d.Canvas3D;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class JMVSTest {
    static final String[] TABS = {"File", "Info", "Display", "Colour", "Options", "About"};

    static void assertTabs(JTabbedPane tabs) {
        assertEquals(TABS.length, tabs.getTabCount());
        for (int i = 0; i < TABS.length; i++) {
            assertEquals(TABS[i], tabs.getTitleAt(i));
        }
    }

    static JButton button(JTabbedPane tabs, String tab, String text) {
        JPanel panel = (JPanel) tabs.getComponentAt(tabs.indexOfTab(tab));
        for (int i = 0; i < panel.getComponentCount(); i++) {
            if (panel.getComponent(i) instanceof JButton && ((JButton) panel.getComponent(i)).getText().equals(text)) {
                return (JButton) panel.getComponent(i);
            }
        }
        throw new AssertionError("no button " + text + " in " + tab);
    }

    @Test(timeout = 60000)
    public void applicationShowsSixTabsAndModalSplashClosedByOK() throws Exception {
        Thread main = new Thread(() -> JMVS.main(new String[0]));
        main.start();
        JMVSFrame.Splash splash = null;
        while (splash == null) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w instanceof JMVSFrame.Splash && w.isShowing()) {
                    splash = (JMVSFrame.Splash) w;
                }
            }
        }
        assertTrue(splash.isModal());
        assertTrue(JMVS.jmvsFrame.isShowing());
        assertTabs(JMVS.jmvsFrame.getMain());
        assertTrue(main.isAlive());
        final JMVSFrame.Splash shown = splash;
        SwingUtilities.invokeAndWait(() -> findOK(shown).doClick());
        main.join(10000);
        assertFalse(main.isAlive());
        assertFalse(splash.isShowing());
    }

    static JButton findOK(java.awt.Container c) {
        for (java.awt.Component k : c.getComponents()) {
            if (k instanceof JButton && ((JButton) k).getText().equals("OK")) return (JButton) k;
            if (k instanceof java.awt.Container) {
                JButton b = findOK((java.awt.Container) k);
                if (b != null) return b;
            }
        }
        return null;
    }

    @Test(timeout = 60000)
    public void appletPutsTabsAndCanvasInItsPaneWithIconsFromTheCodeBase() throws Exception {
        JMVS applet = TestApplet.start(new File(".").getAbsoluteFile().toURI().toURL());
        BorderLayout layout = (BorderLayout) applet.getContentPane().getLayout();
        JTabbedPane tabs = (JTabbedPane) layout.getLayoutComponent(BorderLayout.NORTH);
        assertTabs(tabs);
        assertTrue(layout.getLayoutComponent(BorderLayout.CENTER) instanceof Canvas3D);
        // The applet offers Load Supplied where the application offers Load Local.
        assertEquals(16, button(tabs, "File", "Load Supplied").getIcon().getIconWidth());
        assertEquals(16, button(tabs, "Colour", "Temperature").getIcon().getIconWidth());
    }
}
