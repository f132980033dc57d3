package belveria;

import javax.media.j3d.Geometry;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.TriangleStripArray;

/**
 * Collects vertices, normals and texture coordinates strip by strip, then builds them into one
 * triangle strip array.
 */
public class GeomBuffer {

    private double[] coords;
    private float[] normals;
    private float[] texCoords;
    private int[] stripCounts;
    private int numVerts = 0;
    private int numStrips = 0;
    private int stripStart = 0;
    private float nx, ny, nz;
    private float tu, tv;
    private Geometry computedGeometry;

    public GeomBuffer(int numVerts) {
	coords = new double[numVerts * 3];
	normals = new float[numVerts * 3];
	texCoords = new float[numVerts * 2];
	stripCounts = new int[numVerts];
    }

    /**
     * Starts a new strip. Every primitive is built as a triangle strip.
     */
    public void begin(int prim) {
	stripStart = numVerts;
    }

    public void end() {
	stripCounts[numStrips++] = numVerts - stripStart;
    }

    public void normal3d(double x, double y, double z) {
	nx = (float) x;
	ny = (float) y;
	nz = (float) z;
    }

    public void texCoord2d(double u, double v) {
	tu = (float) u;
	tv = (float) v;
    }

    /**
     * Adds a vertex with the normal and texture coordinate given last.
     */
    public void vertex3d(double x, double y, double z) {
	int i = numVerts * 3;
	coords[i] = x;
	coords[i + 1] = y;
	coords[i + 2] = z;
	normals[i] = nx;
	normals[i + 1] = ny;
	normals[i + 2] = nz;
	texCoords[numVerts * 2] = tu;
	texCoords[numVerts * 2 + 1] = tv;
	numVerts++;
    }

    /**
     * Texture coordinates are included when flag bit 2 asks for them.
     */
    public Geometry getGeom(int flags) {
	int format = GeometryArray.COORDINATES | GeometryArray.NORMALS;
	if ((flags & 2) != 0) {
	    format |= GeometryArray.TEXTURE_COORDINATE_2;
	}
	int[] counts = new int[numStrips];
	System.arraycopy(stripCounts, 0, counts, 0, numStrips);
	TriangleStripArray tsa = new TriangleStripArray(numVerts, format, counts);
	tsa.setCoordinates(0, coords, 0, numVerts);
	tsa.setNormals(0, normals, 0, numVerts);
	if ((flags & 2) != 0) {
	    tsa.setTextureCoordinates(0, 0, texCoords, 0, numVerts);
	}
	computedGeometry = tsa;
	return tsa;
    }

    public Geometry getComputedGeometry() {
	return computedGeometry;
    }

    public int getNumVerts() {
	return numVerts;
    }

    public int getNumTris() {
	return numVerts - 2 * numStrips;
    }
}
