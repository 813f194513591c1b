/*
 * Keeps rectangles tagged with ids for hit-testing. addRegion appends one, and regionAt returns
 * the id of the earliest-added region that contains the point, or -1. clear empties the list.
 * After release the vector is null, so the list must not be used again.
 */
import java.util.Vector;

public final class RegionList {

    private static final class Region {
        public int id;
        public int x, y, w, h;

        Region( int id, int x, int y, int w, int h ) {
            this.id = id;
            this.x  = x;
            this.y  = y;
            this.w  = w;
            this.h  = h;
        }
    }

    private Vector regions = new Vector();

    public final void release() { this.regions = null; }

    public final void addRegion( int id, int x, int y, int w, int h ) {
        this.regions.addElement( new Region( id, x, y, w, h ) );
    }

    public final int regionAt( int x, int y ) {
        for ( int i = 0; i < regions.size(); i++ ) {
            Region r = ( Region ) regions.elementAt( i );
            // Both edges are inclusive, so a region at x 10 with w 20 accepts x from 10 through
            // 30.
            if ( x >= r.x && x <= r.x + r.w && y >= r.y && y <= r.y + r.h )
                return r.id;
        }

        return -1;
    }

    public final void clear() {
        regions.removeAllElements();
        System.gc();
    }
}
