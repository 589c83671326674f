package dormerix.achievement;

import dormerix.menu.Screen;
import dormerix.menu2.PowerupInfoScreen;
import dormerix.system.Application;
import dormerix.core.Point;
import dormerix.core.Rng;

import java.util.Vector;

/**
 * Chain of tiles moving along a track path.
 */
public final class TileColumn {

	private static final int FREEZE_RISE_SPEED = 512;
	private static final float PROMOTION_SPEED_BOOST = 1.1f;
	private static final int INITIAL_TYPE_CYCLE = 4;
	private static final int AUTO_SPAWN_INTERVAL = 20;
	private Point scratchPoint = new Point();
	private static int[] typeTable = new int[512];
	private Vector tiles = new Vector();
	private TrackPath view = null;
	private float bottomY = 0;
	private float targetHeight;
	private float riseSpeed;
	static int[] colorCounts = new int[6];
	public float currentHeight;
	public float maxHeight = 1000f;
	public float minHeight = 30f;
	public float raisedHeight = 1002f;
	public float slideSpeed = 150f;
	public int checkIndex = 24;
	private int typeCount = INITIAL_TYPE_CYCLE;
	public int refills = 0;
	public int spawnCount;
	private char frozen = 0;
	private int freezeTimer = 0;
	private char slowed = 0;
	private int slowTimer = 0;
	private char boosted = 0;
	private int boostTimer = 0;
	private char settled = 0;
	public float blastScale = 1f;
	public float chainScale = 1f;
	public float slideScale = 1f;

	/**
	 * Fill the column with freshly spawned tiles stacked behind the start of the track.
	 *
	 * @param count how many tiles to place
	 */
	public final void fill(int count) {
		clear();
		if (raisedHeight == maxHeight) {
			raisedHeight = maxHeight + 1.0f;
		}
		Rng.next();
		float offset = 0.0f;
		for (int idx = 0; idx < count; ++idx) {
			int type = Rng.next() % typeCount;
			Tile t = new Tile((char) type, offset);
			t.attach(this);
			tiles.addElement(t);
			offset -= 2.0f * Tile.SIZE;
		}
		riseSpeed = FREEZE_RISE_SPEED;
		currentHeight = maxHeight;
		targetHeight = maxHeight;
	}

	/**
	 * Clear.
	 */
	public final void clear() {
		if (view != null) {
			view.clear();
		}
		view = null;
		tiles.removeAllElements();
		settled = 0;
	}

	/**
	 * Number of tiles.
	 *
	 * @return the size
	 */
	public final int getSize() {
		return tiles.size();
	}

	/**
	 * Get tile at index.
	 *
	 * @param index the index
	 * @return the tile
	 */
	public final Tile getTile(int index) {
		return (Tile) tiles.elementAt(index);
	}

	/**
	 * Linear search for tile's index.
	 *
	 * @param t the t
	 * @return the int
	 */
	public final int indexOf(Tile t) {
		int size = tiles.size();
		for (int i = 0; i < size; i++) {
			if (tiles.elementAt(i) == t) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Place a temporary tile above the given target so the cursor can grab it.
	 * @param cursor the cursor to update
	 * @param target the tile to search above
	 * @param tileType the type of the cursor tile
	 */
	public final void insertAbove(Mover cursor, Tile target, char tileType) {
		int idx = indexOf(target);
		if (idx < 0) {
			return;
		}
		Tile hover = new Tile();
		hover.type = (char) (tileType + 110);
		hover.position = target.position + target.height;
		hover.height = 0.0f;
		tiles.insertElementAt(hover, idx);
		cursor.target = hover;
	}

	/**
	 * Insert a temporary tile below the given target.
	 */
	public final void insertBelow(Mover cursor, Tile target, char tileType) {
		int idx = indexOf(target);
		if (idx < 0) {
			return;
		}
		Tile hover = new Tile();
		hover.type = (char) (tileType + 110);
		hover.position = target.position - target.height;
		hover.height = 0.0f;
		if (idx == tiles.size() - 1) {
			tiles.addElement(hover);
		} else {
			tiles.insertElementAt(hover, idx + 1);
		}
		cursor.target = hover;
	}

	/**
	 * Turn the cursor's placeholder into a real tile of the given type and
	 * check the result for matches.
	 */
	final void moveTile(Mover cursor, Tile source, char targetType) {
		source.type = targetType;
		source.attach(this);
		if (((Tile) tiles.elementAt(0)).falling > 0) {
			source.falling = 1;
			source.setState(Tile.FREEZE);
		} else if (frozen > 0) {
			source.setState(Tile.REVERSE2);
		}
		int idx = indexOf(source);
		if (clearMatches(idx, true) == 0) {
			if (idx > 0) {
				swapAndCheck(cursor, idx, idx - 1);
			} else if (idx < tiles.size() - 1) {
				swapAndCheck(cursor, idx, idx + 1);
			}
		}
	}

	/**
	 * Sets the bottom y.
	 *
	 * @param p the new bottom y
	 */
	public final void setBottomY(float p) {
		bottomY = p;
	}

	/**
	 * Sets the type count.
	 *
	 * @param typeCount the type count
	 */
	public final void setTypeCount(int typeCount) {
		this.typeCount = typeCount;
	}

	/**
	 * Assign the track path so the column can position tiles on screen.
	 */
	public final void setView(TrackPath v) {
		view = v;
	}

	/**
	 * Gets the view.
	 *
	 * @return the view
	 */
	public final TrackPath getView() {
		return view;
	}

	/**
	 * Removes the tile.
	 *
	 * @param idx the idx
	 */
	public final void removeTile(int idx) {
		((Tile) tiles.elementAt(idx)).detach();
		LevelManager.getCursor().untrack((Tile) tiles.elementAt(idx));
		tiles.removeElementAt(idx);
		LevelManager.getCursor().refresh();
	}

	private int clearMatches(int idx, boolean playerMove) {
		char type = ((Tile) tiles.elementAt(idx)).type;
		int first = idx;
		int last = idx;
		for (int i = idx - 1; i >= 0; i--) {
			if (((Tile) tiles.elementAt(i)).type != type) {
				break;
			}
			float gap = Math.abs(
					((Tile) tiles.elementAt(i)).position - ((Tile) tiles.elementAt(i + 1)).position
							- 2 * Tile.SIZE);
			if (gap >= 3.0f) {
				break;
			}
			first = i;
		}
		int size = tiles.size();
		for (int i = idx + 1; i < size; i++) {
			if (((Tile) tiles.elementAt(i)).type != type) {
				break;
			}
			float gap = Math.abs(
					((Tile) tiles.elementAt(i - 1)).position - ((Tile) tiles.elementAt(i)).position
							- 2 * Tile.SIZE);
			if (gap >= 3.0f) {
				break;
			}
			last = i;
		}
		int matched = last - first + 1;
		if (matched < 3) {
			Clock.comboStreak = 0;
			Clock.chainStreak = 0;
			return 0;
		}
		int reward = matched * GameData.ballScore;
		if (!playerMove) {
			Clock.comboStreak++;
			Application.vibrate(200);
			if (LevelManager.gameMode < 0) {
				Achievements.onKill();
				Achievements.updateBestCombo(Clock.comboStreak);
				if (Clock.comboStreak == 2) {
					Achievements.unlock(2);
				} else if (Clock.comboStreak == 5) {
					Achievements.unlock(3);
				} else if (Clock.comboStreak == 10) {
					Achievements.unlock(4);
				}
			}
			Clock.matchCount++;
			reward += Clock.comboStreak * GameData.comboBonus;
			view.pointAtDistance(((Tile) tiles.elementAt(idx)).position, scratchPoint);
			BugHitPool.spawn(0, scratchPoint.x, scratchPoint.y, 800L);
			if (Clock.comboStreak > Clock.bestCombo) {
				Clock.bestCombo = Clock.comboStreak;
			}
		} else {
			Clock.chainStreak++;
			if (LevelManager.gameMode < 0) {
				if (Clock.chainStreak > 1) {
					Achievements.onSurvivalKill();
				}
				Achievements.updateBestChain(Clock.chainStreak);
				if (Clock.chainStreak == 5) {
					Achievements.unlock(9);
				} else if (Clock.chainStreak == 10) {
					Achievements.unlock(10);
				} else if (Clock.chainStreak == 20) {
					Achievements.unlock(11);
				}
			}
			if (Clock.chainStreak > 1) {
				reward += Clock.chainStreak * GameData.chainBonus;
				view.pointAtDistance(((Tile) tiles.elementAt(idx)).position, scratchPoint);
				BugHitPool.spawn(0, scratchPoint.x, scratchPoint.y, 800L);
			}
			if (Clock.chainStreak > Clock.bestChain) {
				Clock.bestChain = Clock.chainStreak;
			}
		}
		Clock.score += reward;
		int[] pending = new int[32];
		int pendingCount = 0;
		int refundTargets = 0;
		int pendingShake = -1;
		int pendingShatter = -1;
		for (int i = last; i >= first; i--) {
			int kind = ((Tile) tiles.elementAt(i)).getActivePower();
			if (kind > 0) {
				if (kind == Tile.POW_BOMB) {
					// 炸弹种类被清除时
					view.pointAtDistance(((Tile) tiles.elementAt(i)).position, scratchPoint);
					refundTargets = 1;
				} else if (kind == Tile.POW_FREEZE) {
					LevelManager.freezeAll(i, LevelManager.getFreezeTime());
				} else if (kind == Tile.POW_REVERSE) {
					LevelManager.reverseAll(LevelManager.getReverseTime());
				} else if (kind == Tile.POW_UNIBALL) {
					LevelManager.cursor.setMode(EyeShooter.MODE_FIRE, LevelManager.getUniballTime());
				} else if (kind == Tile.POW_LASER) {
					LevelManager.cursor.setMode(EyeShooter.MODE_AIM, LevelManager.getLaserTime());
				} else if (kind == Tile.POW_COLOR) {
					// 指定种类被清除时
					pendingShake = ((Tile) tiles.elementAt(i)).type;
				} else if (kind == Tile.POW_SWAP) {
					view.pointAtDistance(((Tile) tiles.elementAt(i)).position, scratchPoint);
					((Tile) tiles.elementAt(i)).activatePower(0, 0);
					pendingShatter = ((Tile) tiles.elementAt(i)).type;
				} else if (kind == Tile.POW_MONEY) {
					GameData.addMoney(1);
				} else if (kind == Tile.POW_MULTI) {
					for (int k = 0; k < 3; k++) {
						addPowerup();
					}
				}
			}
			pending[pendingCount++] = i;
		}
		if (pendingShatter < 0) {
			for (int i = 0; i < pendingCount; i++) {
				LevelManager.getCursor().untrack((Tile) tiles.elementAt(pending[i]));
				((Tile) tiles.elementAt(pending[i])).playSound("explosion.do");
				((Tile) tiles.elementAt(pending[i])).detach();
				tiles.removeElementAt(pending[i]);
			}
			LevelManager.getCursor().refresh();
			if (refundTargets > 0) {
				float anchorX = scratchPoint.x;
				float anchorY = scratchPoint.y;
				float radius = (float) (Tile.SIZE * LevelManager.getBombRange())
						* (Tile.SIZE * LevelManager.getBombRange());
				int bonus = GameData.ballScore;
				if (Clock.comboStreak > 1) {
					bonus *= Clock.comboStreak;
				}
				int count = 0;
				for (int i = tiles.size() - 1; i >= 0; --i) {
					if (((Tile) tiles.elementAt(i)).position < 0.0f) {
						continue;
					}
					view.pointAtDistance(((Tile) tiles.elementAt(i)).position, scratchPoint);
					float dx = scratchPoint.x - anchorX;
					float dy = scratchPoint.y - anchorY;
					if (dx * dx + dy * dy <= radius) {
						int delay = (int) (4 * (int) Math.sqrt(dx * dx + dy * dy) * blastScale);
						Clock.score += bonus;
						((Tile) tiles.elementAt(i)).explode(delay);
						count = 1;
					}
				}
				if (count > 0) {
					Application.vibrate(300);
				}
			}
			if (pendingShake >= 0) {
				int type2 = pendingShake;
				int count = 0;
				for (int i = tiles.size() - 1; i >= 0; --i) {
					if (((Tile) tiles.elementAt(i)).position < 0.0f
							|| ((Tile) tiles.elementAt(i)).type != type2) {
						continue;
					}
					((Tile) tiles.elementAt(i)).playSound("explosion.do");
					((Tile) tiles.elementAt(i)).detach();
					LevelManager.getCursor().untrack((Tile) tiles.elementAt(i));
					tiles.removeElementAt(i);
					count = 1;
				}
				if (count > 0) {
					Application.vibrate(300);
				}
				LevelManager.getCursor().refresh();
			}
			return 1;
		}
		float anchorX = scratchPoint.x;
		float anchorY = scratchPoint.y;
		float radius = (float) (Tile.SIZE * LevelManager.getSwapRange())
				* (Tile.SIZE * LevelManager.getSwapRange());
		int shatter = pendingShatter;
		for (int i = tiles.size() - 1; i >= 0; --i) {
			if (((Tile) tiles.elementAt(i)).position < 0.0f) {
				continue;
			}
			view.pointAtDistance(((Tile) tiles.elementAt(i)).position, scratchPoint);
			float dx = scratchPoint.x - anchorX;
			float dy = scratchPoint.y - anchorY;
			if (dx * dx + dy * dy <= radius) {
				int delay = (int) (3 * (int) Math.sqrt(dx * dx + dy * dy) * chainScale);
				((Tile) tiles.elementAt(i)).swapColor(delay, shatter);
			}
		}
		return 1;
	}

	private int swapAndCheck(Mover cursor, int from, int to) {
		if (cursor == null || !cursor.isTracking()) {
			return 0;
		}
		((Tile) tiles.elementAt(from)).type = ((Tile) tiles.elementAt(to)).type;
		return clearMatches(from, true);
	}

	/**
	 * Drop the tiles that have not yet entered the track and switch the rest
	 * to the settle animation.
	 */
	public final void settle() {
		for (int i = tiles.size() - 1; i >= 0; i--) {
			if (((Tile) tiles.elementAt(i)).position < -Tile.SIZE) {
				tiles.removeElementAt(i);
			}
		}
		int size = tiles.size();
		for (int i = 0; i < size; i++) {
			((Tile) tiles.elementAt(i)).setState(Tile.LOST);
		}
		settled = 1;
	}

	/**
	 * Checks if is settled.
	 *
	 * @return the char
	 */
	public final char getSettled() {
		return settled;
	}

	/**
	 * Frame update for tile motion, skill timers, and refill triggers.
	 */
	public final void update(int elapsed) {
		int refillIndex = -1;
		if (settled > 0) {
			targetHeight = raisedHeight;
		} else {
			int size = tiles.size();
			if (size > 0) {
				if (((Tile) tiles.elementAt(0)).position < 0.0f) {
					((Tile) tiles.elementAt(0)).position = 0.0f;
					((Tile) tiles.elementAt(0)).setMotion('\0');
					((Tile) tiles.elementAt(0)).falling = 0;
					for (int i = 1; i < size; i++) {
						((Tile) tiles.elementAt(i)).position = ((Tile) tiles.elementAt(i - 1)).position
								- 2 * Tile.SIZE;
						((Tile) tiles.elementAt(i)).setMotion('\0');
						((Tile) tiles.elementAt(i)).falling = 0;
					}
					if (frozen > 0) {
						for (int i = 0; i < size; i++) {
							((Tile) tiles.elementAt(i)).setState(0);
						}
						frozen = 0;
					} else if (slowed > 0) {
						for (int i = 0; i < size; i++) {
							((Tile) tiles.elementAt(i)).setState(0);
							((Tile) tiles.elementAt(i)).falling = 0;
						}
						slowed = 0;
					}
				}
				if (((Tile) tiles.elementAt(0)).position < Tile.SIZE) {
					targetHeight = maxHeight;
				}
			}
		}
		if (Clock.elapsedTime > 8000 && settled == 0 && frozen == 0 && slowed == 0
				&& targetHeight < maxHeight) {
			int trigger = 0;
			int size = tiles.size();
			if (size > 8) {
				for (int i = 0; i < size; i++) {
					if (i > 10 || ((Tile) tiles.elementAt(i)).position < 0.0f) {
						trigger = i;
						break;
					}
				}
				if (trigger > 0) {
					if (trigger < 4) {
						targetHeight = minHeight + (maxHeight - minHeight) / 3.0f;
					} else if (trigger < 8) {
						targetHeight = minHeight + 2.0f * (maxHeight - minHeight) / 3.0f;
					} else {
						targetHeight = minHeight;
					}
				}
			} else {
				targetHeight = minHeight;
			}
		}
		if (targetHeight > currentHeight) {
			float delta = riseSpeed * elapsed / 1000.0f;
			currentHeight += delta;
			if (currentHeight > targetHeight) {
				currentHeight = targetHeight;
			}
		} else if (targetHeight < currentHeight) {
			float delta = riseSpeed * elapsed / 1000.0f;
			currentHeight -= delta;
			if (currentHeight < targetHeight) {
				currentHeight = targetHeight;
			}
		}
		boolean removed = false;
		for (int i = tiles.size() - 1; i >= 0; i--) {
			((Tile) tiles.elementAt(i)).advance(elapsed);
			if (((Tile) tiles.elementAt(i)).exploded > 0) {
				LevelManager.getCursor().untrack((Tile) tiles.elementAt(i));
				((Tile) tiles.elementAt(i)).detach();
				tiles.removeElementAt(i);
				removed = true;
			}
		}
		if (removed) {
			LevelManager.getCursor().refresh();
		}
		float step = currentHeight * elapsed / 1000.0f;
		float slideDelta = slideSpeed * elapsed / 1000.0f;
		if (boosted > 0) {
			step *= GameData.slowDownFactor;
			slideDelta *= GameData.slowDownFactor;
		}
		if (slowed > 0) {
			step = 0.0f;
		}
		if (frozen > 0) {
			float offset = step * 2.0f;
			int size = tiles.size();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					((Tile) tiles.elementAt(i)).setMotion('\0');
				}
				((Tile) tiles.elementAt(size - 1)).position -= offset;
				((Tile) tiles.elementAt(size - 1)).velocity = -offset;
				for (int i = size - 2; i >= 0; i--) {
					Tile parent = (Tile) tiles.elementAt(i + 1);
					Tile child = (Tile) tiles.elementAt(i);
					float before = child.position;
					child.position -= offset;
					if (child.position <= 1.0f + parent.position + parent.height + child.height) {
						child.position = parent.position + parent.height + child.height;
					} else if (parent.type == child.type) {
						child.setMotion('\u0001');
						child.position -= slideDelta;
						if (child.position <= 2.0f + parent.position + parent.height
								+ child.height) {
							child.position = parent.position + parent.height + child.height;
							if (parent.getMotion() == '\0') {
								refillIndex = i;
							}
						}
					} else if (parent.getMotion() > '\0') {
						child.setMotion('\u0001');
						child.position -= slideDelta;
						if (child.position < 1.0f + parent.position + parent.height
								+ child.height) {
							child.position = parent.position + parent.height + child.height;
						}
					}
					child.velocity = child.position - before;
				}
			}
		} else {
			int size = tiles.size();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					((Tile) tiles.elementAt(i)).setMotion('\0');
				}
				if (((Tile) tiles.elementAt(size - 1)).getMotion() == '\0') {
					((Tile) tiles.elementAt(size - 1)).position += step;
					((Tile) tiles.elementAt(size - 1)).velocity = step;
				}
				for (int i = size - 2; i >= 0; i--) {
					Tile parent = (Tile) tiles.elementAt(i + 1);
					Tile child = (Tile) tiles.elementAt(i);
					float before = child.position;
					float gap = child.position - parent.position;
					if (gap <= 1.0f + parent.height + child.height) {
						child.position = parent.position + parent.height + child.height;
					} else if (parent.type == child.type) {
						child.setMotion('\u0001');
						child.position -= slideDelta;
						if (child.position <= 2.0f + parent.position + parent.height
								+ child.height) {
							child.position = parent.position + parent.height + child.height;
							if (parent.getMotion() == '\0') {
								refillIndex = i;
							}
						}
					} else if (parent.getMotion() > '\0') {
						child.setMotion('\u0001');
						child.position -= slideDelta;
						if (child.position < 1.0f + parent.position + parent.height
								+ child.height) {
							child.position = parent.position + parent.height + child.height;
						}
					}
					child.velocity = child.position - before;
				}
			}
		}
		if (refillIndex >= 0) {
			clearMatches(refillIndex, false);
		}
		if (frozen > 0) {
			freezeTimer -= elapsed;
			if (freezeTimer <= 0) {
				freezeTimer = 0;
				frozen = 0;
				int count = tiles.size();
				for (int i = 0; i < count; i++) {
					((Tile) tiles.elementAt(i)).setState(Tile.REVERSE3);
				}
			}
		}
		if (slowed > 0) {
			slowTimer -= elapsed;
			if (slowTimer <= 0) {
				slowTimer = 0;
				slowed = 0;
				int count = tiles.size();
				for (int i = 0; i < count; i++) {
					((Tile) tiles.elementAt(i)).falling = 0;
					((Tile) tiles.elementAt(i)).setState(Rng.next() % 3);
				}
			}
		}
		if (boosted > 0) {
			boostTimer -= elapsed;
			if (boostTimer <= 0) {
				boostTimer = 0;
				boosted = 0;
			}
		}
		if (tiles.size() > 0 && ((Tile) tiles.elementAt(0)).position >= bottomY + Tile.SIZE / 2) {
			((Tile) tiles.elementAt(0)).detach();
			LevelManager.getCursor().untrack((Tile) tiles.elementAt(0));
			tiles.removeElementAt(0);
			if (settled == 0) {
				int count = tiles.size();
				for (int i = 0; i < count; i++) {
					((Tile) tiles.elementAt(i)).setState(Tile.LOST);
				}
			}
			targetHeight = raisedHeight;
			settled = 1;
		}
		if (tiles.size() > 0 && targetHeight == maxHeight
				&& (tiles.size() > checkIndex
						&& ((Tile) tiles.elementAt(checkIndex)).position > 0.0f
						|| ((Tile) tiles.elementAt(tiles.size() - 1)).position > 0.0f)) {
			targetHeight = minHeight;
		}
		if (settled == 0 && tiles.size() == 0 && refills > 0) {
			refills++;
			if (refills < 11) {
				minHeight *= PROMOTION_SPEED_BOOST;
				spawnCount += spawnCount / 5;
				// Refill without clearing, so the current view stays attached.
				Rng.next();
				float offset = 0.0f;
				for (int idx = 0; idx < spawnCount; ++idx) {
					int type = Rng.next() % typeCount;
					Tile t = new Tile((char) type, offset);
					t.attach(this);
					tiles.addElement(t);
					offset -= 2.0f * Tile.SIZE;
				}
				riseSpeed = FREEZE_RISE_SPEED;
				currentHeight = maxHeight;
				targetHeight = maxHeight;
				LevelManager.getCursor().refresh();
			}
		}
	}

	/**
	 * Record which tile types are present in the column near the track.
	 */
	public final void markTypes() {
		int size = tiles.size();
		for (int i = 0; i < size; i++) {
			if (((Tile) tiles.elementAt(i)).type >= 100) {
				continue;
			}
			if (((Tile) tiles.elementAt(i)).position < -4 * Tile.SIZE) {
				continue;
			}
			colorCounts[((Tile) tiles.elementAt(i)).type] = 1;
			if (colorCounts[0] + colorCounts[1] + colorCounts[2] + colorCounts[3] + colorCounts[4]
					+ colorCounts[5] == 6) {
				return;
			}
		}
		if (size > 0 && ((Tile) tiles.elementAt(0)).type < 6) {
			colorCounts[((Tile) tiles.elementAt(0)).type] = 1;
		}
	}

	public final void reverse(int duration) {
		frozen = 1;
		freezeTimer = duration;
		int size = tiles.size();
		for (int i = 0; i < size; i++) {
			((Tile) tiles.elementAt(i)).setState(Tile.REVERSE1);
		}
	}

	/**
	 * Stop the column for a while, delaying each tile by its distance from the
	 * given index.
	 */
	public final void freeze(int idx, int duration) {
		slowed = 1;
		slowTimer = duration;
		int size = tiles.size();
		if (size <= 0) {
			return;
		}
		for (int i = idx; i < size; i++) {
			((Tile) tiles.elementAt(i)).freeze((int) (slideScale * (i - idx) * AUTO_SPAWN_INTERVAL));
		}
		for (int i = idx - 1; i >= 0; i--) {
			((Tile) tiles.elementAt(i)).freeze(
					(int) (slideScale * (idx - i) * AUTO_SPAWN_INTERVAL));
		}
	}

	/**
	 * Explode every tile on the track after a random delay, scoring each one.
	 */
	public final void explodeAll() {
		int size = tiles.size();
		for (int i = 0; i < size; i++) {
			if (((Tile) tiles.elementAt(i)).position > -Tile.SIZE) {
				Clock.score += GameData.ballScore;
				((Tile) tiles.elementAt(i)).explode(Rng.nextInt(800));
			}
		}
	}

	public final void slowDown(int duration) {
		boosted = 1;
		boostTimer = duration;
	}

	/**
	 * Give a random visible tile a power-up picked by the level's weights.
	 */
	public final void addPowerup() {
		int size = tiles.size();
		if (size > 0 && ((Tile) tiles.elementAt(0)).falling > 0) {
			return;
		}
		int visible = 0;
		for (int i = 0; i < size; i++) {
			if (((Tile) tiles.elementAt(i)).position > 0) {
				visible++;
			}
		}
		if (visible <= 0) {
			return;
		}
		int total = 0;
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < LevelManager.limits[i]; j++) {
				typeTable[total++] = i;
			}
		}
		if (total < 100) {
			for (int i = total; i < 100; i++) {
				typeTable[i] = -1;
			}
			total = 100;
		}
		int type = typeTable[Rng.next() % total];
		if (type < 0) {
			return;
		}
		int idx = Rng.next() % visible;
		((Tile) tiles.elementAt(idx)).activatePower(Tile.POW_SPARE + type, 1000 * LevelManager.powerupSeconds);
		if (!GameData.isUnlocked(type)) {
			GameData.unlockUpgrade(type);
			LevelManager.selected[type] = GameData.getUpgradeLevel(type);
			Screen.setScreen(new PowerupInfoScreen(type));
		}
	}
}
