package molecule;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import filehandling.pdb.PDBLoader;

public class MoleculeTest {
    @Test
    public void centreTakesTheBoundsFromTheAtomsEveryTime() {
        Vector<String> lines = new Vector<String>();
        double[][] xyz = {{10, 2, 30}, {20, 4, 31}, {15, 3, 34}};
        for (int i = 0; i < xyz.length; i++) {
            lines.add(String.format("HETATM%5d  O   HOH A%4d    %8.3f%8.3f%8.3f  1.00 20.00", i + 1, i + 1,
                    xyz[i][0], xyz[i][1], xyz[i][2]));
        }
        Molecule mol = new PDBLoader().load(lines);
        for (int again = 0; again < 3; again++) {
            mol.center();
            assertEquals(-5f, mol.getMinX(), 1e-5);
            assertEquals(5f, mol.getMaxX(), 1e-5);
            assertEquals(-1f, mol.getMinY(), 1e-5);
            assertEquals(1f, mol.getMaxY(), 1e-5);
            assertEquals(-2f, mol.getMinZ(), 1e-5);
            assertEquals(2f, mol.getMaxZ(), 1e-5);
            assertEquals(-5f, mol.getAtoms()[0].getX(), 1e-5);
            assertEquals(0f, mol.getAtoms()[2].getX(), 1e-5);
        }
    }
}
