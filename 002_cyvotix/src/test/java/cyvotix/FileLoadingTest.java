package cyvotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.media.j3d.BranchGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import cyvotix.plugins.MOL2Mol;
import cyvotix.plugins.PDBMol;

public class FileLoadingTest {
    static final String ATP = "ATP ADENOSINE TRIPHOSPHATE";

    @BeforeClass
    public static void start() throws Exception {
        TestApp.start();
        TestApp.select("Viewer", "Standard");
        TestApp.select("Concretizer", "CPK");
    }

    static File data(String name) {
        return new File("cyvotix/moldata", name).getAbsoluteFile();
    }

    static JPanel files() throws Exception {
        TestApp.select("Files", "Files");
        return (JPanel) CyvoTix.filemanagerByName.get("Files");
    }

    static void open(File file) throws Exception {
        TestApp.clickLater(TestApp.button(files(), JButton.class, "Click here for new file"));
        final JFileChooser chooser = TestApp.dialogWith(JFileChooser.class);
        TestApp.onEDT(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        TestApp.idle();
    }

    static JComboBox recent() throws Exception {
        return TestApp.find(files(), JComboBox.class).get(0);
    }

    static List<Object> items(JComboBox box) {
        List<Object> l = new ArrayList<Object>();
        for (int i = 0; i < box.getItemCount(); i++) l.add(box.getItemAt(i));
        return l;
    }

    /** The concretized molecule hangs under the current viewer's branch. */
    static void assertDrawn() {
        BranchGroup viewer = CyvoTix.cc.getViewerBranch();
        for (int i = 0; i < viewer.numChildren(); i++) {
            if (viewer.getChild(i) == CyvoTix.cc.getConcretizerBranch()) return;
        }
        throw new AssertionError("molecule not under the viewer branch");
    }

    @Test(timeout = 120000)
    public void filesManagerLoadsAChosenPDBOrMOL2FileAndListsIt() throws Exception {
        open(data("atp.pdb"));
        assertTrue(CyvoTix.getCurrentMolecule() instanceof PDBMol);
        assertEquals(ATP, CyvoTix.getCurrentMolecule().getName());
        assertDrawn();
        assertEquals("atp.pdb", recent().getItemAt(0));
        open(data("ribose.mol"));
        assertTrue(CyvoTix.getCurrentMolecule() instanceof MOL2Mol);
        assertEquals("ribose", CyvoTix.getCurrentMolecule().getName());
        assertDrawn();
        assertEquals("ribose.mol", recent().getItemAt(0));
    }

    @Test(timeout = 120000)
    public void recentlyUsedFilesAreChosenClearedSavedAndLoadedBack() throws Exception {
        File saved = new File("prefs/MolFiles");
        try {
            open(data("butane.pdb"));
            open(data("atp.pdb"));
            final JComboBox recent = recent();
            assertEquals("butane.pdb", recent.getItemAt(1));
            TestApp.onEDT(() -> recent.setSelectedIndex(1));
            assertEquals("BUTANE", CyvoTix.getCurrentMolecule().getName());
            assertEquals("butane.pdb", recent.getItemAt(0));
            List<Object> listed = items(recent);
            TestApp.click(TestApp.button(files(), JButton.class, "Save Files List"));
            assertTrue(saved.isFile());
            TestApp.click(TestApp.button(files(), JButton.class, "Clear recently used files list"));
            assertEquals(0, recent.getItemCount());
            TestApp.click(TestApp.button(files(), JButton.class, "Load Files List"));
            assertEquals(listed, items(recent));
        } finally {
            saved.delete();
        }
    }

    @Test(timeout = 120000)
    public void simpleManagerButtonsLoadTheirMolecules() throws Exception {
        TestApp.select("Files", "SimpleManager");
        JPanel simple = (JPanel) CyvoTix.filemanagerByName.get("SimpleManager");
        String[][] buttons = {{"ATP", ATP}, {"Butane", "BUTANE"}, {"Ribose", "ribose"}};
        for (String[] b : buttons) {
            TestApp.click(TestApp.button(simple, JButton.class, b[0]));
            assertEquals(b[1], CyvoTix.getCurrentMolecule().getName());
            assertDrawn();
        }
    }

    static List<String> loaderInfo() {
        List<String> texts = new ArrayList<String>();
        for (JLabel l : TestApp.find(TestApp.tab("Loader Info"), JLabel.class)) texts.add(l.getText());
        return texts;
    }

    @Test(timeout = 120000)
    public void loaderInfoShowsNameAndCounts() throws Exception {
        open(data("atp.pdb"));
        assertTrue(loaderInfo().containsAll(java.util.Arrays.asList("PDB Loader", ATP, "47", "49")));
        open(data("ribose.mol"));
        assertTrue(loaderInfo().containsAll(java.util.Arrays.asList("MOL2 Loader", "ribose", "20")));
    }

    @Test(timeout = 120000)
    public void loadReadsAMoleculeFromAURL() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = Files.readAllBytes(data(exchange.getRequestURI().getPath().substring(1)).toPath());
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        try {
            final String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            final boolean[] loaded = new boolean[2];
            TestApp.onEDT(() -> loaded[0] = CyvoTix.load(base + "butane.pdb"));
            assertTrue(loaded[0]);
            assertEquals("BUTANE", CyvoTix.getCurrentMolecule().getName());
            assertDrawn();
            TestApp.onEDT(() -> loaded[1] = CyvoTix.load(base + "ribose.mol"));
            assertTrue(loaded[1]);
            assertEquals(20, CyvoTix.getCurrentMolecule().getNumAtoms());
        } finally {
            server.stop(0);
        }
    }

    static boolean load(final File f) throws Exception {
        final boolean[] loaded = new boolean[1];
        TestApp.onEDT(() -> loaded[0] = CyvoTix.load(f.getParent(), f.getName()));
        return loaded[0];
    }

    @Test(timeout = 120000)
    public void theLoaderFollowsTheExtensionAndAFileItCannotReadLoadsNothing() throws Exception {
        File dir = Files.createTempDirectory("cyvotix").toFile();
        for (String name : new String[] {"water.MOL", "water.mol2"}) {
            File mol2 = new File(dir, name);
            Files.copy(data("ribose.mol").toPath(), mol2.toPath());
            assertTrue(load(mol2));
            assertTrue(CyvoTix.getCurrentMolecule() instanceof MOL2Mol);
        }
        File pdb = new File(dir, "copy.PDB");
        Files.copy(data("butane.pdb").toPath(), pdb.toPath());
        assertTrue(load(pdb));
        assertTrue(CyvoTix.getCurrentMolecule() instanceof PDBMol);

        // An unknown extension is refused with a message.
        final File other = new File(dir, "butane.xyz");
        Files.copy(data("butane.pdb").toPath(), other.toPath());
        final boolean[] loaded = {true};
        javax.swing.SwingUtilities.invokeLater(() -> loaded[0] = CyvoTix.load(other.getParent(), other.getName()));
        TestApp.answer(JOptionPane.class, "OK");
        TestApp.idle();
        assertFalse(loaded[0]);

        // A file the reader cannot parse gives no molecule, and the load says so.
        File broken = new File(dir, "broken.pdb");
        FileWriter w = new FileWriter(broken);
        w.write("ATOM      x  N   ALA A   1\n");
        w.close();
        assertFalse(load(broken));
        assertNull(CyvoTix.getCurrentMolecule());
    }
}
