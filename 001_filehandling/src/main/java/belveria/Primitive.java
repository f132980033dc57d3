package belveria;

import java.util.Hashtable;

import javax.media.j3d.Appearance;
import javax.media.j3d.Group;
import javax.media.j3d.Material;
import javax.media.j3d.Shape3D;

/**
 * Base class of the primitives in this package. Child 0 is a group whose child 0 is the shape, as
 * Sphere builds it. Geometry of equal size and flags is shared through a cache.
 */
public abstract class Primitive extends Group {

    private static Hashtable geomCache = new Hashtable();

    int flags;
    int numVerts = 0;
    int numTris = 0;

    public Primitive() {
	// Colour changes read the children of live primitives.
	setCapability(ALLOW_CHILDREN_READ);
    }

    private static String cacheKey(int kind, float a, float b, float c, int d, int e, int flags) {
	return kind + " " + a + " " + b + " " + c + " " + d + " " + e + " " + flags;
    }

    protected GeomBuffer getCachedGeometry(int kind, float a, float b, float c, int d, int e, int flags) {
	return (GeomBuffer) geomCache.get(cacheKey(kind, a, b, c, d, e, flags));
    }

    protected void cacheGeometry(int kind, float a, float b, float c, int d, int e, int flags, GeomBuffer geo) {
	geomCache.put(cacheKey(kind, a, b, c, d, e, flags), geo);
    }

    public abstract void setAppearance(Appearance app);

    /**
     * Gives the primitive a plain lit appearance.
     */
    public void setAppearance() {
	Appearance app = new Appearance();
	app.setMaterial(new Material());
	setAppearance(app);
    }

    /**
     * Reads the shape directly, so the shape's user data is left as it is.
     */
    public Appearance getAppearance() {
	return ((Shape3D) ((Group) getChild(0)).getChild(0)).getAppearance();
    }
}
