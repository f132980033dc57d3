package belveria;

import javax.media.j3d.Appearance;
import javax.media.j3d.Node;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Matrix4d;

/**
 * A sphere primitive with a single part, BODY. Child BODY is a TransformGroup whose child 0 is the
 * sphere's Shape3D.
 */
public class Sphere extends Primitive {
    
    /**
     * The body of the sphere
     */
    public final static int BODY = 0;
    
    static final int MID_REZ_DIV = 15;
    
    float radius;
    int divisions;
    
    Object userData = null;
    
    /**
     * Creates a new instance of Sphere with default parameters.
     * The Sphere is created with a radius of 1.0 located at (0,0,0).
     */
    public Sphere() {
        this(1.0f, 1, MID_REZ_DIV);
    }

    /**
     * Creates a new instance of Sphere with radius <i>r</i> located at (0,0,0).
     *
     * @param radius the radius of the Sphere.
     */
    public Sphere(float radius) {
        this(radius, 1, MID_REZ_DIV);
    }

    /**
     * Creates a new instance of Sphere with radius <i>r</i> located at (0,0,0).
     *
     * @param radius the radius of the Sphere.
     * @param primflags the sphere primitive flags.
     * @param divisions the number of longitudes and latitudes.
     */
    public Sphere(float radius, int primflags, int divisions) {
	// null resolves to the more specific Appearance overload, not the Object one.
	this(radius, primflags, divisions, null);
    }
    
    public Sphere(float radius, int primflags, int divisions, Object  userData ) {
	// The null resolves to the Appearance overload, so this does not call itself. userData is
	// still null while the shape is built, so getShape sets it again later.
	this(radius, primflags, divisions, null);
	this.userData = userData;	
    }
    
    /**
     * Creates a new instance of Sphere with radius <i>radius</i> and
     * appearance set with primflags. The Sphere will be centered at
     * (0,0,0) in its local coordinate system.
     * @param radius the radius of the Sphere
     */
    public Sphere(float radius, int primflags, int divisions, Appearance userAppearance) {
	super();
	this.radius = radius;
	this.divisions = divisions;
	this.flags = primflags;

	double maxV, incrH, incrT, incrTS;
	// diameter is the longitude step and halfpi the latitude step. For example, divisions 15 gives
	// 24° and 12°.
	double diameter = (double)(2.0f*Math.PI)/divisions;
	double halfpi = (double)(Math.PI/divisions);
	maxV = 0.0f;
	int normalFlip; //mode to flip the normals (to view back of object)
	if ( (flags & 4) != 0 ) {
	    normalFlip = -1;
	} 
	else {
	    normalFlip = 1;
	}
	incrT = 1.0/divisions;
	incrTS = 1.0/divisions;
	GeomBuffer cachedObj = getCachedGeometry(1, radius, 0, 0, divisions, 0, flags);
	Shape3D s;
	// With divisions strips of divisions+1 vertex pairs each, the buffer holds
	// divisions*(divisions+1)*2 vertices, e.g. 480 for 15.
	if (cachedObj == null) { 
	    // generate new geometry and store in cache
	    GeomBuffer buf = new GeomBuffer(divisions*(divisions+1)*2);
	    // genereate triangle strip normals, texture coordinates
	    for (int hh=divisions-1; hh>=0; hh--) {
		double x, y, z;
		incrH = hh*halfpi;
		buf.begin(1);
		//horizontal texture coordinate along the strip
		double u = 0;
		for (int j=0; j<=divisions; j++) {
		    double tmpIncrP;
		    // The last pair reuses angle 0 so the strip closes exactly on its first vertices,
		    // while u still reaches 1.0 for the texture seam.
		    if (j==divisions) {
			tmpIncrP = 0.0f;
		    } else {
			tmpIncrP = j*diameter;
		    }
		    x=-Math.sin(tmpIncrP)*Math.sin(incrH);
		    y=Math.cos(tmpIncrP)*Math.sin(incrH);
		    z = normalFlip*Math.cos(incrH);                    

		    buf.normal3d(x*normalFlip, y*normalFlip, z*normalFlip);
		    buf.texCoord2d(u, maxV+incrTS);
		    buf.vertex3d(x*radius, y*radius, z*radius);

		    x=-Math.sin(tmpIncrP)*Math.sin(incrH+halfpi);
		    y=Math.cos(tmpIncrP)*Math.sin(incrH+halfpi);
		    z = normalFlip*Math.cos(incrH+halfpi);                    

		    buf.normal3d(x*normalFlip, y*normalFlip, z*normalFlip);
		    buf.texCoord2d(u, maxV);
		    buf.vertex3d(x*radius, y*radius, z*radius);
                
		    u+=incrT;
		}
		buf.end();
		maxV+=incrTS;
	    }
	    s = new Shape3D(buf.getGeom(flags));
	    s.setUserData(userData);
            
	    numVerts = buf.getNumVerts();
	    numTris = buf.getNumTris();
	    // When bit 0x10 is set, the geometry is not put in the cache.
	    if ((primflags & 0x10) == 0) {
		// add geometric model for later retrieval to cache
		cacheGeometry(1, radius, 0, 0, divisions, 0, flags, buf);
	    }
	} 
	else { 
	    // reuse cached geom
	    s = new Shape3D(cachedObj.getComputedGeometry());
	    s.setUserData(userData);
	    numVerts += cachedObj.getNumVerts();
	    numTris += cachedObj.getNumTris();
	}

	// When bit 0x40 is set, the shape's appearance can be read and changed while live.
	if ( (flags & 0x40) != 0 ) {
	    s.setCapability(s.ALLOW_APPEARANCE_READ);
	    s.setCapability(s.ALLOW_APPEARANCE_WRITE);
	}
	Matrix4d t1 = new Matrix4d();
	Matrix4d t2 = new Matrix4d();
	t1.setIdentity();
	t2.setIdentity();
	Transform3D tr = new Transform3D();
	//rotate -90 degrees around the X axis
	t1.rotX(-Math.PI/2.0f);
	t2.mul(t2,t1);
	tr.set(t2);
	TransformGroup tg = new TransformGroup();
	tg.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
	tg.setTransform(tr);
	tg.addChild(s);
	super.addChild(tg);	
	if (userAppearance == null) {
	    setAppearance();
	} 
	else {
	    setAppearance(userAppearance);
	}
    }

    public Sphere(float radius, int flags, Appearance userAppearance) {
	this(radius, flags, MID_REZ_DIV, userAppearance);
    }
    
    public Sphere(float radius, Appearance userAppearance) {
	this(radius, 1, MID_REZ_DIV,  userAppearance);
    }
    
    /**
     * Within SceneGraph Objects, Use duplicateNode() to create a true copy
     * (or instance) of a node.  Does not
     * duplicate the node's children. Only UserData is duplicated in each node
     * so the user can link this Java3D leaf node to its "real world" object.
     * Note that for a Shape3D, this will duplicate
     * the Geometry from the source and use the same Appearance as the source.
     * set ALLOW_APPEARANCE_WRITE in the new object if you wish to dereference
     * and unique the appearance.
     * Note that primitives will have the same flags as the source and can
     * share Geometry with the source. set ALLOW_GEOMETRY_WRITE in the new
     * object if you wish to dereference and unique the Geometry.
     */
       
    public Node cloneNode(boolean forceDuplicate) {
	Sphere n = new Sphere(radius, flags, divisions,  getAppearance());
	n.duplicateNode(this, forceDuplicate);
	return n;
    }
    
    public void duplicateNode(Node originalNode, boolean forceDuplicate) {
	super.duplicateNode(originalNode, forceDuplicate);
    }
    
    /**
     * Get the <i>Shape3D</i> node of this primitive.
     *<br>
     * Capabilities of Shape3D are not set by this method.<br>
     * @return the <i>Shape3D</i> node of this primitive
     */
    public Shape3D getShape() {
	// userData is applied again here because the constructor built the shape before userData was
	// assigned.
	Shape3D s =  (Shape3D) (((TransformGroup)this.getChild(BODY)).getChild(0));
	s.setUserData(userData);
	return s;
    }
    
    /**
     * Get the <i>Shape3D</i> node of this primitive.
     * @return the <i>Shape3D</i> node of this primitive
     */
    public Shape3D getShape(int partid) {
	// BODY is the only part; any other id returns null.
	switch (partid) {
	case (BODY):
	    Shape3D s = (Shape3D) (((TransformGroup)this.getChild(BODY)).getChild(0));
	    s.setUserData(userData);
	    return s;
	}
	return null;
    }
    
    /**
     * Sets the appearance of this primitive to <TT>app</TT>
     * @param app the appearance of this primitive
     */
    public void setAppearance(Appearance app) {
	((Shape3D) (((TransformGroup)this.getChild(BODY)).getChild(0))).setAppearance(app);
    }
}
