/*
 * Holds a molecule's atoms and bonds together with an axis-aligned bounding box, and answers
 * queries over them. calculateBounds fills the six min/max fields from the atom coordinates, and
 * center uses those fields to shift every atom so the box midpoint lands on the origin. The CA
 * queries filter atoms with isCA into a Vector and copy the result out to an array. setBonds
 * updates numBonds, but setAtoms leaves numAtoms unchanged.
 */
package molecule;

import java.util.Enumeration;
import java.util.Vector;

public abstract class Molecule {
  public String name = "UNKNOWN";
  public int numAtoms;
  public int numBonds;
  public Atom[] atoms;
  public Bond[] bonds;
  public float minX;
  public float maxX;
  public float minY;
  public float maxY;
  public float minZ;
  public float maxZ;

  /**
   * The bounds start from the first atom and grow outward to take in the others.
   */
  public void calculateBounds() {
    float x;
    float y;
    float z;

    // With an empty atom array the loop never runs, and the bounds keep whatever values they held
    // before.
    for (int i = 0; i < atoms.length; i++) {
      x = atoms[i].getX();
      y = atoms[i].getY();
      z = atoms[i].getZ();

      if (i == 0) {
        setMinX(x);
        setMaxX(x);
        setMinY(y);
        setMaxY(y);
        setMinZ(z);
        setMaxZ(z);
      }

      if (x < getMinX()) {
        setMinX(x);
      } else if (x > getMaxX()) {
        setMaxX(x);
      }

      if (y < getMinY()) {
        setMinY(y);
      } else if (y > getMaxY()) {
        setMaxY(y);
      }

      if (z < getMinZ()) {
        setMinZ(z);
      } else if (z > getMaxZ()) {
        setMaxZ(z);
      }
    }
  }

  public void center() {
    calculateBounds();
    // Each axis uses the midpoint of its bounds; for x spanning 2 to 10, cX is 6, so the atoms
    // move to span -4 to 4.
    float cX = (getMinX() + getMaxX()) / 2;
    float cY = (getMinY() + getMaxY()) / 2;
    float cZ = (getMinZ() + getMaxZ()) / 2;
    for (int i = 0; i < atoms.length; i++) {
      atoms[i].setX(atoms[i].getX() - cX);
      atoms[i].setY(atoms[i].getY() - cY);
      atoms[i].setZ(atoms[i].getZ() - cZ);
    }
    // Bounds are computed a second time so that they describe the shifted coordinates rather than
    // the old ones.
    calculateBounds();
  }

  public Atom[] getAtoms() {
    return atoms;
  }

  public Bond[] getBonds() {
    return bonds;
  }

  public int[] getCAAtomIndices() {
    // A starting capacity of 0 with an increment of 1 grows the capacity by exactly one per add,
    // so capacity equals the number of CA atoms and sizes the result exactly.
    Vector t = new Vector(0, 1);
    for (int i = 0; i < atoms.length; i++) {
      if (atoms[i].isCA())
        t.addElement(new Integer(i));
    }
    int[] ret = new int[t.capacity()];
    int c = 0;
    Enumeration e = t.elements();
    while (e.hasMoreElements()) {
      ret[c] = ((Integer)e.nextElement()).intValue();
      c++;
    }
    return ret;
  }

  public Atom[] getCAAtoms() {
    Vector v = new Vector(0, 1);
    for (int i = 0; i < atoms.length; i++) {
      if (atoms[i].isCA())
        v.addElement(atoms[i]);
    }
    if (v.capacity() > 0) {
      Atom[] atm = new Atom[v.capacity()];
      int c = 0;
      Enumeration e = v.elements();
      while (e.hasMoreElements()) {
        atm[c] = (Atom)(e.nextElement());
        c++;
      }
      return atm;
    }
    else {
      // When no atom is CA this returns null, while getCAAtomIndices returns an empty array in the
      // same case.
      return null;
    }
  }

  public float getMaxX() {
    return maxX;
  }

  public float getMaxY() {
    return maxY;
  }

  public float getMaxZ() {
    return maxZ;
  }

  public float getMinX() {
    return minX;
  }

  public float getMinY() {
    return minY;
  }

  public float getMinZ() {
    return minZ;
  }

  public String getName() {
    return name;
  }

  public int getNumAtoms() {
    return numAtoms;
  }

  public int getNumBonds() {
    return numBonds;
  }

  public void setAtoms(Atom[] a) {
    atoms = a;
  }

  public void setBonds(Vector b) {
    // The array length comes from the capacity of the supplied Vector, and numBonds is then set
    // from that length.
    bonds = new Bond[b.capacity()];
    int c = 0;
    Enumeration e = b.elements();
    while (e.hasMoreElements()) {
      bonds[c] = (Bond)e.nextElement();
      c++;
    }
    setNumBonds(bonds.length);
  }

  public void setMaxX(float mX) {
    maxX = mX;
  }

  public void setMaxY(float mY) {
    maxY = mY;
  }

  public void setMaxZ(float mZ) {
    maxZ = mZ;
  }

  public void setMinX(float mX) {
    minX = mX;
  }

  public void setMinY(float mY) {
    minY = mY;
  }

  public void setMinZ(float mZ) {
    minZ = mZ;
  }

  public void setName(String n) {
    name = n;
  }

  public void setNumAtoms(int numAtms) {
    numAtoms = numAtms;
  }

  public void setNumBonds(int nb) {
    numBonds = nb;
  }
}
