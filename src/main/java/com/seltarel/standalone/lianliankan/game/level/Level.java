/*
 * Fixed table of six levels; each one holds board rows, columns, a tile-kind count and a time
 * value. The private constructor makes levels the only source of instances.
 */
package com.seltarel.standalone.lianliankan.game.level;

public final class Level {
	public static final Level[] levels = new Level[]{
			new Level(4, 4, 4, 40),//第一关
			new Level(5, 6, 5, 10),//第二关
			new Level(6, 6, 6, 10),//第三关
			new Level(6, 7, 7, 10),
			new Level(6, 7, 8, 10),
			new Level(6, 7, 9, 10),
			};
	
	private int time=0;
	private int rows=0;
	private int cols=0;
	private int kinds=0;
	
	private Level(int rows,int cols,int kinds,int time){
		this.rows=rows;
		this.cols=cols;
		this.kinds=kinds;
		this.time=time;
	}
	public final int getRows(){
		return this.rows;
	}
	public final int getCols(){
		return this.cols;
	}
	public final int getTime(){
		return this.time;
	}
}
