/*
 * Supplies bitmaps to the engine on demand. The constructor fills a fixed table that maps numeric
 * bitmap ids to drawable resources. getBitmap decodes a drawable the first time its id is
 * requested and keeps the result for later calls. Resources are held in a static field, so
 * building a new cache also changes which Resources all existing instances decode from.
 */
package com.seltarel.standalone.lianliankan.game.resource;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.hifreshday.android.pge.engine.Engine;
import com.hifreshday.android.pge.view.bitmap.BitmapLoader;
import com.hifreshday.android.pge.view.bitmap.BitmapProvider;
import com.seltarel.standalone.llk.bycc123.R;

import java.util.HashMap;

/**
 * Lint's SparseArray suggestion is suppressed because both maps use HashMap with Integer keys.
 */
@SuppressLint("UseSparseArrays")
public final class BitmapCache implements BitmapProvider {

	/**
	 * Static, so each constructor call overwrites it for every instance, not just the new one.
	 */
	private static Resources resources;
	/** 位图id与drawable资源id的对应 **/
	private HashMap<Integer, Integer> resourceIds = new HashMap<Integer, Integer>();

	/**
	 * Holds only bitmaps that loaded successfully; nothing in this class ever removes an entry.
	 */
	private HashMap<Integer, Bitmap> bitmaps = new HashMap<Integer, Bitmap>();

	public BitmapCache(Resources resources) {
		// 初始化
		Engine.bitmapsRecycled = false;
		BitmapCache.resources = resources;
		// Putting the same id twice would silently replace the earlier drawable, so each id must
		// stay unique in this list.
		resourceIds.put(8001, R.drawable.bottom_hint_normal);
		resourceIds.put(8003, R.drawable.bottom_refresh_normal);
		resourceIds.put(8005, R.drawable.bottom_time_normal);
		resourceIds.put(8007, R.drawable.item1);
		resourceIds.put(8008, R.drawable.item2);
		resourceIds.put(8009, R.drawable.item3);
		resourceIds.put(8010, R.drawable.item4);
		resourceIds.put(8011, R.drawable.item5);
		resourceIds.put(8012, R.drawable.item6);
		resourceIds.put(8013, R.drawable.item7);
		resourceIds.put(8014, R.drawable.item_bg1);
		resourceIds.put(8015, R.drawable.item_bg2);
		resourceIds.put(8016, R.drawable.prop_num);
		resourceIds.put(8017, R.drawable.prop_num_bg);
		resourceIds.put(8018, R.drawable.time_devide_icon);
		resourceIds.put(8020, R.drawable.time_progress_bg);
		// 8019 is put after 8020, as with several later pairs; lookup is by key, so the order is
		// harmless.
		resourceIds.put(8019, R.drawable.time_progress_icon);
		resourceIds.put(8021, R.drawable.time_progress_num);
		resourceIds.put(8023, R.drawable.top_game_pause);
		resourceIds.put(8022, R.drawable.top_game_start);
		resourceIds.put(8025, R.drawable.music_bg_click);
		resourceIds.put(8024, R.drawable.music_bg_normal);
		resourceIds.put(8027, R.drawable.music_close);
		resourceIds.put(8026, R.drawable.music_open);
		resourceIds.put(8028, R.drawable.bomb_1);
		resourceIds.put(8029, R.drawable.bomb_2);
		resourceIds.put(8030, R.drawable.bomb_3);
		resourceIds.put(8031, R.drawable.bomb_4);
		resourceIds.put(8032, R.drawable.bomb_5);
		resourceIds.put(8039, R.drawable.conn_circle_1);
		resourceIds.put(8040, R.drawable.conn_circle_2);
		resourceIds.put(8041, R.drawable.conn_circle_3);
		resourceIds.put(8033, R.drawable.conn_line_h_1);
		resourceIds.put(8034, R.drawable.conn_line_h_2);
		resourceIds.put(8035, R.drawable.conn_line_h_3);
		resourceIds.put(8036, R.drawable.conn_line_v_1);
		resourceIds.put(8037, R.drawable.conn_line_v_2);
		resourceIds.put(8038, R.drawable.conn_line_v_3);
		resourceIds.put(8042, R.drawable.hint_bg1);
		resourceIds.put(8043, R.drawable.hint_bg2);
		resourceIds.put(8050, R.drawable.hint_bg3);
		resourceIds.put(8051, R.drawable.hint_bg4);
		resourceIds.put(8052, R.drawable.hint_bg5);
		resourceIds.put(8055, R.drawable.start_go);
		resourceIds.put(8062, R.drawable.game_result_point);
		resourceIds.put(8077, R.drawable.no_time_hint);
		resourceIds.put(8079, R.drawable.btn_sheen_1);
		resourceIds.put(8080, R.drawable.btn_sheen_2);
		resourceIds.put(8081, R.drawable.btn_sheen_3);
		resourceIds.put(8082, R.drawable.btn_sheen_4);
		resourceIds.put(8083, R.drawable.btn_sheen_5);
		resourceIds.put(8084, R.drawable.game_beat_person_txt);
		resourceIds.put(8103, R.drawable.game_conn_icon);
		resourceIds.put(8104, R.drawable.game_conn_txt);
		resourceIds.put(8085, R.drawable.game_conti_txt);
		resourceIds.put(8090, R.drawable.game_pause_exit_txt);
		resourceIds.put(8092, R.drawable.game_result_curr_round_score);
		resourceIds.put(8093, R.drawable.game_result_di_txt);
		resourceIds.put(8094, R.drawable.game_result_light);
		resourceIds.put(8063, R.drawable.game_result_score_num);
		resourceIds.put(8095, R.drawable.game_result_shine);
		resourceIds.put(8096, R.drawable.game_start_another);
		resourceIds.put(8099, R.drawable.start_again_txt);
		resourceIds.put(8101, R.drawable.game_result_beat_num);
		resourceIds.put(8102, R.drawable.game_result_despite);
		resourceIds.put(8105, R.drawable.game_result_ming_txt);
		resourceIds.put(8106, R.drawable.game_result_rank_num);
		resourceIds.put(8107, R.drawable.flaunt_time_icon);
		resourceIds.put(8108, R.drawable.game_result_back);
		resourceIds.put(8119, R.drawable.add_time_bg);
		resourceIds.put(8120, R.drawable.item8);
		resourceIds.put(8121, R.drawable.item9);
		resourceIds.put(8122, R.drawable.select_bg_1);
		resourceIds.put(8123, R.drawable.select_bg_2);
		resourceIds.put(8124, R.drawable.select_bg_3);
		resourceIds.put(8125, R.drawable.select_bg_4);
		resourceIds.put(8126, R.drawable.select_bg_5);
		resourceIds.put(8127, R.drawable.anim_add_time);
		resourceIds.put(8128, R.drawable.anim_refresh_icon);
		resourceIds.put(8129, R.drawable.anim_refresh_txt);
		resourceIds.put(8230, R.drawable.add_time_point);
		resourceIds.put(8231, R.drawable.gift_package);
		resourceIds.put(8232, R.drawable.game_pause_bg_new);
		resourceIds.put(8233, R.drawable.get_gify_pack);
		resourceIds.put(8234, R.drawable.game_resume);
		resourceIds.put(8235, R.drawable.game_resume_add_time);
		resourceIds.put(8236, R.drawable.add_time_shine_bg_1);
		resourceIds.put(8237, R.drawable.add_time_shine_bg_2);
		resourceIds.put(8238, R.drawable.add_time_shine_bg_3);
		resourceIds.put(8239, R.drawable.add_time_shine_bg_4);
		resourceIds.put(8240, R.drawable.add_time_shine_bg_5);
		resourceIds.put(8241, R.drawable.add_time_shine_bg_6);
		resourceIds.put(8242, R.drawable.add_time_shine_bg_7);
		resourceIds.put(8243, R.drawable.add_time_shine_bg_8);
		resourceIds.put(8244, R.drawable.add_time_shine_bg_9);
		resourceIds.put(8245, R.drawable.add_time_shine_bg_10);
		resourceIds.put(8056, R.drawable.start_hint_bg);
		resourceIds.put(8111, R.drawable.game_more_game);
		resourceIds.put(8246,R.drawable.game_pause_quit);
		resourceIds.put(8113, R.drawable.start_game_btn);
		resourceIds.put(8248, R.drawable.lobby_music_open);
		resourceIds.put(8249, R.drawable.lobby_music_close);
		resourceIds.put(8258, R.drawable.small_ball);
		resourceIds.put(8259, R.drawable.small_ball_shandow);
		resourceIds.put(8261, R.drawable.blink_1);
		resourceIds.put(8262, R.drawable.blink_2);
		resourceIds.put(8252, R.drawable.clounds_1);
		resourceIds.put(8253, R.drawable.clounds_2);
		resourceIds.put(8254, R.drawable.clounds_3);
		resourceIds.put(8260, R.drawable.green_leaf);
		resourceIds.put(8255, R.drawable.star_1);
		resourceIds.put(8256, R.drawable.star_2);
		resourceIds.put(8257, R.drawable.star_3);
		resourceIds.put(8250, R.drawable.title_txt);
	}

	@Override
	public final Bitmap getBitmap(int bitmapId) {
		// A cached bitmap is returned at once, without touching resources or the loader.
		Bitmap bitmap = bitmaps.get(bitmapId);
		if (bitmap == null) {
			// Relies on bitmapId being a key in resourceIds; ids outside the table have no
			// drawable to load.
			bitmap = BitmapLoader.load(resources, resourceIds.get(bitmapId));
			// A null result is not stored, so a failing id is tried again on every call rather
			// than being remembered.
			if (bitmap != null)
				bitmaps.put(bitmapId, bitmap);
		}
		// Callers can receive null whenever the loader returned null for this id.
		return bitmap;
	}
}
