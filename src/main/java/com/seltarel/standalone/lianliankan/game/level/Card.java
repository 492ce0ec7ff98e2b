/*
 * Holds a tile's movable cell, its fixed type and a selection flag that select and deselect set.
 * BoardRenderer draws the type on the tile and picks a different back while the tile is selected.
 */
package com.seltarel.standalone.lianliankan.game.level;

/** One tile on the board: its cell, its kind (the bitmap id of its face) and whether it is selected. */
public final class Card {
	private int row;
	private int col;
	private final int type;
	private boolean selected = false;

	public Card(int row, int col, int type) {
		this.row = row;
		this.col = col;
		this.type = type;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getCol() {
		return col;
	}

	public void setCol(int col) {
		this.col = col;
	}

	public int getType() {
		return type;
	}

	public void select() {
		selected = true;
	}

	public boolean isSelected() {
		return selected;
	}

	public void deselect() {
		selected = false;
	}
}
