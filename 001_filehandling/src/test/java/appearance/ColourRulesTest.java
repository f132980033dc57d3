/*
 * Checks the colours and attributes that AppearanceManager and DisplayModeManager put on the
 * frag.pdb scene graph. frag() reads the molecule, build() runs the manager's steps in a fixed
 * order, and graph() reads the private atomsTrans group by reflection, so each test can walk that
 * group's children in the order the mode built them. assertColour compares a shape's
 * ColoringAttributes colour with a colour given in 0–255 steps.
 */
package appearance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.media.j3d.Appearance;
import javax.media.j3d.Group;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;

import org.junit.Test;

import belveria.Sphere;
import filehandling.FileManager;
import filehandling.pdb.PDBMol;
import molecule.Atom;
import molecule.Bond;

/**
 * Colour rules on graphs that are not yet live, built as MoleculeScene has AppearanceManager
 * build them.
 */
public class ColourRulesTest {
    /**
     * The folder is relative to the working directory, so the tests must run from the folder that
     * holds molfiles. setFile takes the folder, with a trailing separator, and the file name as
     * separate arguments.
     */
    static PDBMol frag() {
        FileManager fileManager = new FileManager();
        fileManager.setFile(new File("molfiles").getAbsolutePath() + File.separator, "frag.pdb");
        return (PDBMol) fileManager.getMolecule();
    }

    /**
     * The steps run in this order: display mode, then the molecule, then the render, then the
     * colour scheme. The manager is returned so that graph() can read what the last step left in
     * it.
     */
    static AppearanceManager build(PDBMol mol, int mode, int scheme) {
        AppearanceManager manager = new AppearanceManager(null);
        manager.setDisplayMode(mode);
        manager.reset(mol);
        manager.getDisplayModeRender();
        manager.setColourScheme(scheme, true);
        return manager;
    }

    /**
     * A renamed field makes getDeclaredField throw NoSuchFieldException, which fails the test
     * instead of skipping it.
     */
    static TransformGroup graph(AppearanceManager manager) throws Exception {
        java.lang.reflect.Field f = AppearanceManager.class.getDeclaredField("atomsTrans");
        f.setAccessible(true);
        return (TransformGroup) f.get(manager);
    }

    /**
     * Each component is divided by 255f, so 143 becomes about 0.561. Color3f equality compares the
     * floats exactly, so the manager must arrive at the same floats.
     */
    static void assertColour(int r, int g, int b, Shape3D line) {
        Color3f c = new Color3f();
        line.getAppearance().getColoringAttributes().getColor(c);
        assertEquals(new Color3f(r / 255f, g / 255f, b / 255f), c);
    }

    @Test
    public void skeletonHalvesTakeTheirAtomsSchemeColour() throws Exception {
        PDBMol mol = frag();
        Bond[] bonds = mol.getBonds();
        // Bond 0 starts at the first ALA N of chain A.
        assertEquals("N", bonds[0].getSRC().getName());
        // In mode 0 bond i gives children 2*i (source half) and 2*i+1 (destination half). Child 0
        // is therefore bond 0's nitrogen half, which takes the nitrogen colour in CPK and the ALA
        // colour in the amino scheme.
        assertColour(143, 143, 255, (Shape3D) graph(build(mol, 0, ColourSchemeManager.CPK)).getChild(0));
        assertColour(200, 200, 200, (Shape3D) graph(build(mol, 0, ColourSchemeManager.AMINO)).getChild(0));

        // Chains take colours in order of first appearance, from index 2 on; the HETATM chain
        // takes its own.
        TransformGroup chains = graph(build(mol, 0, ColourSchemeManager.CHAIN));
        // Slots 0 and 1 are null because chain colours start at index 2. expected maps a chain
        // slot to a colour index: for example chain B gives 'B' - 'A' = 1, then expected[1] = 3,
        // which gives green.
        int[][] chainColour = {null, null, {255, 255, 0}, {0, 255, 0}, {0, 255, 255}};
        int[] expected = {2, 3, 4};
        Character[] seen = new Character[3];
        for (int i = 0; i < bonds.length; i++) {
            Atom a = bonds[i].getSRC();
            int chain = a.isHetatm() ? 2 : a.getChain().charValue() - 'A';
            int[] c = chainColour[expected[chain]];
            assertColour(c[0], c[1], c[2], (Shape3D) chains.getChild(2 * i));
            // The HETATM atoms fill slot 2. The assertion after the loop shows they still carry
            // chain letter A, so their colour comes from being hetero and not from their letter.
            seen[chain] = a.getChain();
        }
        assertEquals(Character.valueOf('A'), seen[2]);

        // Five temperature bands between the lowest and the highest factor, each upper bound
        // inclusive.
        TransformGroup temps = graph(build(mol, 0, ColourSchemeManager.TEMP));
        // step is a fifth of the factor range. For example, factors from 10 to 60 give a step of
        // 10, and the third band is (30, 40].
        float min = mol.getMinTemp(), step = (mol.getMaxTemp() - min) / 5f;
        int found = 0;
        // Even i is the source half of bond i/2 and odd i is its destination half, matching the
        // child order of the skeleton.
        for (int i = 0; i < 2 * bonds.length; i++) {
            Atom a = i % 2 == 0 ? bonds[i / 2].getSRC() : bonds[i / 2].getDST();
            Shape3D half = (Shape3D) temps.getChild(i);
            if (a.getTempFactor() == min) assertColour(64, 64, 255, half);
            else if (a.getTempFactor() == mol.getMaxTemp()) assertColour(255, 64, 64, half);
            else if (a.getTempFactor() > min + 2 * step && a.getTempFactor() <= min + 3 * step) assertColour(64, 255, 64, half);
            else continue;
            // Only halves in the lowest, highest or middle band are counted. Halves in the other
            // bands are skipped by continue.
            found++;
        }
        // Requiring more than three checked halves stops the loop from passing when no half falls
        // in the checked bands.
        assertTrue(found > 3);
    }

    /**
     * Mode 4 draws one segment for each pair of consecutive CA atoms, so n CA atoms give n-1
     * children.
     */
    @Test
    public void backboneSegmentsTakeTheirCAAtomsColour() throws Exception {
        PDBMol mol = frag();
        TransformGroup segments = graph(build(mol, 4, ColourSchemeManager.AMINO));
        Atom[] ca = mol.getCAAtoms();
        assertEquals(ca.length - 1, segments.numChildren());
        // ALA, GLY, SER, LEU in chain A; the segment that starts chain B (VAL) keeps its grey.
        int[][] amino = {{200, 200, 200}, {235, 235, 235}, {250, 150, 0}, {15, 130, 15}};
        for (int i = 0; i < 4; i++) {
            assertColour(amino[i][0], amino[i][1], amino[i][2], (Shape3D) segments.getChild(i));
        }
        assertEquals("VAL", ca[4].getGroup());
        Color3f grey = new Color3f();
        ((Shape3D) segments.getChild(4)).getAppearance().getColoringAttributes().getColor(grey);
        assertEquals(new Color3f(0.5f, 0.5f, 0.5f), grey);
        // The segment after the grey one takes a scheme colour again, so the grey covers only that
        // one segment.
        assertColour(250, 150, 0, (Shape3D) segments.getChild(5));
    }

    @Test
    public void ballAndStickSpheresAreFilledInEveryScheme() throws Exception {
        PDBMol mol = frag();
        for (int scheme = 0; scheme < 4; scheme++) {
            // In mode 3, child 0 holds the atoms. Each atom is a group whose child 0 is the
            // Sphere, and getAppearance reads the Sphere's shape directly.
            Group atoms = (Group) graph(build(mol, 3, scheme)).getChild(0);
            Sphere s = (Sphere) ((Group) atoms.getChild(0)).getChild(0);
            Appearance a = s.getAppearance();
            assertEquals(PolygonAttributes.POLYGON_FILL, a.getPolygonAttributes().getPolygonMode());
        }
    }

    @Test
    public void everyPickableShapeLetsItsAppearanceBeReadAndWritten() throws Exception {
        PDBMol mol = frag();
        DisplayModeManager modes = new DisplayModeManager();
        DisplayOptions options = new DisplayOptions();
        // These graphs come straight from DisplayModeManager, with no AppearanceManager involved.
        TransformGroup[] graphs = {modes.getSkeleton(mol), modes.getVDWDotSkeleton(mol, options),
            modes.getStick(mol, options), modes.getCABackbone(mol)};
        for (TransformGroup g : graphs) {
            // In skeleton and CA backbone modes the line shapes are direct children. In the other
            // two modes child 0 holds the atoms and child 1 holds the lines.
            Group lines = g.getChild(0) instanceof Shape3D ? g : (Group) g.getChild(1);
            for (int i = 0; i < lines.numChildren(); i++) {
                Shape3D line = (Shape3D) lines.getChild(i);
                assertTrue(line.getCapability(Shape3D.ALLOW_APPEARANCE_READ));
                assertTrue(line.getCapability(Shape3D.ALLOW_APPEARANCE_WRITE));
            }
        }
    }
}
