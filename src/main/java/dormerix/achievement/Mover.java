/*
 * Moves a point at a fixed speed and resolves its contact with registered tile columns. Each
 * update advances x and y along a unit direction; in aim mode it deletes any tile near the next
 * position. Otherwise it looks for the column whose nearest tile it would touch first, snaps to
 * that contact point and inserts itself into that column. Once a target tile is set, it instead
 * glides toward that tile's point and hands itself to the column through moveTile. Leaving the
 * square from -1000 to 1000 on either axis sets the done flag and updates the Clock miss counters
 * and score.
 */
package dormerix.achievement;

import dormerix.core.Point;
import java.util.Vector;

public final class Mover {
    /**
     * Shared by every instance; in units per second, since update scales speed by deltaMs / 1000.
     */
    public static int maxSpeed = 800;
    /**
     * Reused output buffers for pointAtDistance and the contact solution, overwritten on each
     * call, so values must be read before the next call.
     */
    private Point   scratchPoint, solution;
    /**
     * Unit direction set by moveTo; both are zero until moveTo runs.
     */
    private float   dirX, dirY;
    private Vector  curves;
    private TileColumn activeCurve;
    /**
     * Passed unchanged to insertAbove, insertBelow and moveTile.
     */
    public  char    turnSide;
    
    public  float       x, y, speed;
    private int         mode;
    /**
     * Starts as '\0' and is set only to '\001', on reaching the target or leaving bounds; nothing
     * shown resets it.
     */
    private char    done;
    /**
     * When non-null, update steers toward this tile instead of searching; moveTo clears it.
     */
    public  Tile target;
    
    public Mover() {
        curves      = new Vector();
        turnSide    = '\0';
        target      = null;
        done        = '\0';
        solution    = new Point();
        scratchPoint    = new Point();
        activeCurve = null;
    }
    
    public final char getDone() {
        return done;
    }
    
    public final void update(final int deltaMs) {
        // Step length this frame, e.g. speed 800 and deltaMs 16 give 12.8.
        final float dist = speed * deltaMs / 1000.0f;
        if(isAvoiding()) {
            // Aim mode: tiles are cleared around the next position, and the mover keeps flying
            // straight.
            for(int k = 0, size = curves.size(); k < size; k++) {
                final TileColumn col = (TileColumn)curves.elementAt(k);
                float nextX, nextY;
                {   
                    final float x   = this.x;
                    final float y   = this.y;
                    final float dx  = dist * dirX;
                    final float dy  = dist * dirY;
                    nextX = x + dx;
                    nextY = y + dy;
                }
                // Squared threshold (2 * Tile.SIZE)^2, so a tile is near when its point is within
                // two tile sizes of the next position.
                float maxDist = 4 * Tile.SIZE * Tile.SIZE;
                 // Walking down from the last index means a removal at i can only disturb indices
                 // already visited.
                 for(int i = col.getSize() - 1; i >= 0; i--) {
                    final Tile tile = col.getTile(i);
                    // Tiles of type 'd' or with a negative position are neither removed nor
                    // considered for contact.
                    if(tile.type == 'd' || tile.position < 0.0f) {
                        continue;
                    }
                    col.getView().pointAtDistance(tile.position, scratchPoint);
                    
                    float tempDist = (nextX - scratchPoint.x) * (nextX - scratchPoint.x) + (nextY - scratchPoint.y) * (nextY - scratchPoint.y);
                    if(tempDist < maxDist) {
                        col.removeTile(i);
                    }
                }
            }
            x += dist * dirX;
            y += dist * dirY;
        } else {
            if(target == null) {
                // Starts large so that any real contact distance is smaller; bestCurve stays null
                // if no column yields one.
                float shortestDist = 0xf4240;
                boolean hit;
                TileColumn bestCurve = null;
                // First pass: score every column by how far the mover travels before touching its
                // nearest tile. The comparison is strict, so on ties the earlier-added column
                // wins.
                for(int k = 0, size = curves.size(); k < size; k++) {
                    final TileColumn col = (TileColumn)curves.elementAt(k);
                    float nextX, nextY;
                    
                    {   
                        final float x   = this.x;
                        final float y   = this.y;
                        final float dx  = dist * dirX;
                        final float dy  = dist * dirY;
                    
                        final Point sol = solution;
                        float maxDist = 4 * Tile.SIZE * Tile.SIZE;
                         float shortestDistance = 0xf4240;
                        Tile   bTile = null;
                        float bX = 0.0f, bY = 0.0f;
                        float dist1;
                        
                        nextX = x + dx;
                        nextY = y + dy;
                        for(int i = 0, size1 = col.getSize(); i < size1; i++) {
                            final Tile tile = col.getTile(i);
                            if(tile.type == 'd' || tile.position < 0.0f) {
                                continue;
                            }
                            col.getView().pointAtDistance(tile.position, scratchPoint);
                            
                            float tempDist = (nextX - scratchPoint.x) * (nextX - scratchPoint.x) + (nextY - scratchPoint.y) * (nextY - scratchPoint.y);
                            // Picks the tile whose point lies closest to the next position among
                            // those within two tile sizes.
                            if(tempDist < maxDist && tempDist < shortestDistance) {

                                bTile            = tile;
                                shortestDistance = tempDist;
                                bX = scratchPoint.x;
                                bY = scratchPoint.y;
                            }
                        }
                        if(bTile == null) {
                            shortestDistance = 0xf4240;
                        } else {
                            // Solve for the step fraction at which the mover touches the nearest tile
                            final float a = dx * dx + dy * dy;
                            // Expanding |P + t*D - B|^2 = (2*SIZE)^2 gives a = D.D, b = 2 D.(P -
                            // B) and c = |P - B|^2 - (2*SIZE)^2. For example, P (0,0), D (10,0), B
                            // (20,0) and SIZE 5 give roots 1 and 3, so contact is at (10,0).
                            final float b = 2.0f * x * dx + 2.0f * y * dy - 2.0f * bX * dx - 2.0f * bY * dy;
                            final float c = x * x + y * y - 2.0f * bX * x - 2.0f * bY * y + bX * bX + bY * bY - 4 * Tile.SIZE * Tile.SIZE;
                            final float discr = b * b - 4.0f * a * c;
                            // A negative discriminant means the path line never comes within two
                            // tile sizes of the tile's point.
                            if(discr < 0.0f) {
                                shortestDistance = 0xf4240;
                            } else {
                                     float temp;
                                if(discr == 0.0f) {
                                    temp = -b / (2.0f * a);
                                } else {
                                    final float sqrt = (float)Math.sqrt(discr);
                                    // The smaller root is the first point of contact along the
                                    // step.
                                    temp = (-b - sqrt) / (2.0f * a);
                                    final float temp2 = (-b + sqrt) / (2.0f * a);
                                    if(temp2 < temp) {
                                        temp = temp2;
                                    }
                                }
                                sol.x = x + temp * dx;
                                sol.y = y + temp * dy;
                                // Squared length of the travel to contact, used to rank columns.
                                shortestDistance = temp * dx * (temp * dx) + temp * dy * (temp * dy);
                            }
                        }
                        dist1 = shortestDistance;
                        if(dist1 < shortestDist) {
                            
                            shortestDist    = dist1;
                            bestCurve       = (TileColumn)curves.elementAt(k);
                        }
                    }
                }
                // Second pass on the chosen column only: repeats the search to get the tile's
                // index, then performs the insertion.
                if(bestCurve != null) {
                    activeCurve     = bestCurve; 
                    {
                        final TileColumn col = activeCurve;
                        float nextX, nextY;
                        
                        {   
                            final float x   = this.x;
                            final float y   = this.y;
                            final float dx  = dist * dirX;
                            final float dy  = dist * dirY;
                        
                            final Point sol = solution;
                            float maxDist = 4 * Tile.SIZE * Tile.SIZE;
                             float shortestDistance = 0xf4240;
                            Tile   bTile = null;
                            float bX = 0.0f, bY = 0.0f;
                            int bestIndex = -1;
                            
                            nextX = x + dx;
                            nextY = y + dy;
                            for(int i = 0, size1 = col.getSize(); i < size1; i++) {
                                final Tile tile = col.getTile(i);
                                if(tile.type == 'd' || tile.position < 0.0f) {
                                    continue;
                                }
                                col.getView().pointAtDistance(tile.position, scratchPoint);
                                
                                float tempDist = (nextX - scratchPoint.x) * (nextX - scratchPoint.x) + (nextY - scratchPoint.y) * (nextY - scratchPoint.y);
                                if(tempDist < maxDist && tempDist < shortestDistance) {

                                    bTile            = tile;
                                    shortestDistance = tempDist;
                                    bX = scratchPoint.x;
                                    bY = scratchPoint.y;
                                    bestIndex        = i;
                                }
                            }
                            // When hit stays false, x and y are left unchanged for this frame.
                            if(bTile == null) {
                                hit = false;
                            } else {
                                final float a = dx * dx + dy * dy;
                                final float b = 2.0f * x * dx + 2.0f * y * dy - 2.0f * bX * dx - 2.0f * bY * dy;
                                final float c = x * x + y * y - 2.0f * bX * x - 2.0f * bY * y + bX * bX + bY * bY - 4 * Tile.SIZE * Tile.SIZE;
                                final float discr = b * b - 4.0f * a * c;
                                if(discr < 0.0f) {
                                    hit = false;
                                } else {
                                     float temp;
                                    if(discr == 0.0f) {
                                        temp = -b / (2.0f * a);
                                    } else {
                                        final float sqrt = (float)Math.sqrt(discr);
                                        temp = (-b - sqrt) / (2.0f * a);
                                        final float temp2 = (-b + sqrt) / (2.0f * a);
                                        if(temp2 < temp) {
                                            temp = temp2;
                                        }
                                    }
                                    sol.x = x + temp * dx;
                                    sol.y = y + temp * dy;
                                    // Attach on whichever side of the hit tile lies closer to the contact point
                                    final float range = bTile.position;
                                    final Point probe = new Point();
                                    // Compares the contact point with the view points two tile
                                    // sizes past and before the hit tile. If the point past the
                                    // tile is no farther, the mover goes in above it, otherwise
                                    // below.
                                    col.getView().pointAtDistance(range + 2 * Tile.SIZE, probe);
                                    final float aheadDist = (probe.x - sol.x) * (probe.x - sol.x) + (probe.y - sol.y) * (probe.y - sol.y);
                                    col.getView().pointAtDistance(range - 2 * Tile.SIZE, probe);
                                    if(aheadDist <= (probe.x - sol.x) * (probe.x - sol.x) + (probe.y - sol.y) * (probe.y - sol.y)) {
                                        col.insertAbove(this, col.getTile(bestIndex), turnSide);
                                    } else {
                                        col.insertBelow(this, col.getTile(bestIndex), turnSide);
                                    }
                                    hit = true;
                                }
                            }
                        }
                    }
                    if(hit) {
                        // Snaps the mover to the contact point rather than its full step.
                        x = solution.x;
                        y = solution.y;
                    }
                } else {
                    // No column is within reach, so the mover moves the full step.
                    x += dist * dirX;
                    y += dist * dirY;
                }
            } else {
                activeCurve.indexOf(target);
                // Target mode: head for the point on the active column's view at the target's
                // position.
                float t = target.position;
                activeCurve.getView().pointAtDistance(t, scratchPoint);
                
                final float tempdirX = scratchPoint.x - x;
                final float tempdirY = scratchPoint.y - y;
                float len = tempdirX * tempdirX + tempdirY * tempdirY;
                // Already exactly on the point: skip normalising, which would divide by zero, and
                // complete the move.
                if(len <= 0.0f) {
                    x = scratchPoint.x;
                    y = scratchPoint.y;
                    activeCurve.moveTile(this, target, turnSide);
                    done = '\001';
                    
                } else {
                    len = (float)Math.sqrt(len);
                    final float dx2 = tempdirX / len;
                    final float dy2 = tempdirY / len;
                    // Approach step is the larger of a quarter of maxSpeed and twice the column's
                    // currentHeight, per second. For example, maxSpeed 800, currentHeight 150 and
                    // deltaMs 16 give 3.2 versus 4.8, so 4.8 is used.
                    final float dist2 = 0.25f * maxSpeed * deltaMs / 1000.0f;
                    float tempDist = dist2;
                    if(tempDist < 2.0f * activeCurve.currentHeight * deltaMs / 1000.0f) {
                        tempDist = 2.0f * activeCurve.currentHeight * deltaMs / 1000.0f;
                    }
                    // Snaps when the remaining gap is shorter than one step, so the mover cannot
                    // overshoot the point.
                    if(len < tempDist) {
                        x = scratchPoint.x;
                        y = scratchPoint.y;
                        activeCurve.moveTile(this, target, turnSide);
                        done = '\001';
                    } else {
                        x += dx2 * tempDist;
                        y += dy2 * tempDist;
                    }
                }
            }
        }
        // Runs after every branch, including target mode, so any position outside the box ends the
        // mover as a miss.
        if(x < -1000.0f || x > 1000.0f || y < -1000.0f || y > 1000.0f) {
            done = '\001';
            Clock.missedShots++;
            Clock.comboStreak = 0;
            Clock.chainStreak = 0;
            // Adds the penalty and clamps the score at zero if the sum falls below it.
            if((Clock.score += GameData.missPenalty) < 0) {
                Clock.score = 0;
            }
        }
    }

    /**
     * Sets a unit direction toward the destination at full maxSpeed and drops any target and
     * active column. A destination equal to the current position gives a zero length, and the
     * division then yields NaN components.
     */
    public final void moveTo(final float destx, final float desty) {
        dirX = destx - x;
        dirY = desty - y;
        final float f = (float)Math.sqrt(dirX * dirX + dirY * dirY);
        dirX /= f;
        dirY /= f;
        speed = maxSpeed;
        target = null;
        activeCurve = null;
    }
    
    final void setMode(final int mode) {
        this.mode = mode;
    }
    
    /**
     * Compares the mode with EyeShooter.MODE_FIRE; update itself checks only isAvoiding, so every
     * other mode takes the search path.
     */
    public final boolean isTracking() {
        return mode == EyeShooter.MODE_FIRE;
    }
    
    public final boolean isAvoiding() {
        return mode == EyeShooter.MODE_AIM;
    }
        
    /**
     * Columns are appended, and the order sets which one wins a tie in update's search.
     */
    public final void addCurve(final TileColumn tile) {
        curves.addElement(tile);
    }
}
