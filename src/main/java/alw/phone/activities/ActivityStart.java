/*
 * Runs the splash screen: it records the screen width and device language, clears some cached
 * selections, then uses sign-in, premium and connection state to choose between sign-in, the
 * purchase screen and the main container. When online, it refreshes the tag and theme lists from
 * Firebase into the local JSON cache, and translates entries when the device language is not
 * English. A background task spins until the shared fetchingTags and fetchingThemes counters fall
 * to zero, then opens the main container after a delay. Each nested query raises its counter
 * before it starts and lowers it in both callbacks, so the wait lasts until every reply arrives.
 */
package alw.phone.activities;

import alw.phone.apicache.AlwCache;
import alw.phone.helper.DatabaseHelper;
import alw.phone.listener.DataListener;
import alw.phone.pojo.Tag;
import alw.phone.pojo.Theme;
import alw.phone.pojo.Video;
import alw.phone.storage.AlwPreferences;
import alw.phone.utils.CommonUtils;
import alw.phone.utils.Constants;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;

import com.lanvalin.free.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * This activity is the first Activity. This activity holds the preloading
 * operations
 * 
 * 
 */
public class ActivityStart extends BaseMainActivity {
	/**
	 * Tags read from the material_tags cache and then merged with Firebase results; the whole list
	 * is serialized back after each change.
	 */
	private ArrayList<Tag> tagList;
	/**
	 * Count of tag queries still outstanding; the background loop in proceed waits for this and
	 * fetchingThemes to reach zero.
	 */
	private volatile int fetchingTags;

	private volatile int fetchingThemes;
	private ArrayList<Theme> themeList;
	private ArrayList<Video> randomVideos;
	/**
	 * Device language, or null for English; null makes the fetch paths store server text without
	 * translation lookups.
	 */
	private String languageCode;

	private FirebaseDatabase database;
	private View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Tablets are locked to landscape and phones to portrait, following the isTab resource.
		if (getResources().getBoolean(R.bool.isTab)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		view = getLayoutInflater().inflate(R.layout.activity_splash, null);

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		AlwPreferences.writeInt(ActivityStart.this, AlwPreferences.SCREEN_WIDTH,
				size.x);
		languageCode = Locale.getDefault().getLanguage();
		// English clears the stored language and sets languageCode to null, so tags and themes
		// keep their server names; any other language is saved and later used as the child key for
		// translations.
		if (languageCode.equals(Locale.ENGLISH.getLanguage())) {
			AlwPreferences
					.clear(ActivityStart.this, "device_language");
			languageCode = null;
		} else {
			AlwPreferences.writeString(ActivityStart.this,
					"device_language", languageCode);
		}
		// Drops the cached favourites and themes entries and the saved path selection, so each
		// launch starts without them.
		AlwCache.remove(ActivityStart.this,
				"favourites_videos");
		AlwCache.remove(ActivityStart.this,
				"themes");
		AlwPreferences.clear(ActivityStart.this,
				"selected_paths_arraylist");
		setContentView(view);

		// Posting defers gotoNext until the view is attached, after onCreate returns, so database
		// below is already assigned when the Firebase fetches run; the runnable then removes
		// itself.
		view.post(new Runnable() {

			@Override
			public void run() {
				gotoNext();
				view.removeCallbacks(this);
			}
		});
		database = DatabaseHelper.getDatabaseInstance();

	}

	private void gotoNext() {
		final boolean hasSignedIn = AlwPreferences
				.hasSignedIn(ActivityStart.this);
		final boolean isConnection = CommonUtils
				.isInternetConnected(ActivityStart.this);
		boolean isPremium = AlwPreferences.isPremiumUser(ActivityStart.this);

		// A connected user who has not signed in goes through AuthActivity; an Exception in its
		// callback sends them to the purchase screen instead of loading data.
		if (isConnection && !hasSignedIn) {
			AuthActivity.start(ActivityStart.this, new DataListener() {

				@Override
				public void callback(Object object) {
					if (object instanceof Exception) {
						PurchaseActivity.start(ActivityStart.this,
								getString(R.string.acces_your_wallpaper_offline),
								2);
						finish();

					} else {
						proceed();

					}
				}
			}, isPremium);

		} else if (!isPremium && !isConnection) {

			// Offline non-premium users can only reach the purchase screen, which is given the
			// offline-access message.
			PurchaseActivity.start(ActivityStart.this,
					getString(R.string.acces_your_wallpaper_offline),
					2);
			finish();
		} else {
			// Reached by signed-in users who are online, who refresh data first, or by premium
			// users who are offline, who go straight to the main container with whatever is
			// cached.
			if (isConnection) {
				proceed();

			} else {
				ActivityMainContainer.start(ActivityStart.this);
			}

		}
	}

	/**
	 * Refreshes tags and themes on a background thread, then opens the main container.
	 */
	private void proceed() {
		new AsyncTask<Void, Void, Long>() {

			@Override
			protected Long doInBackground(Void... params) {

				fetchTags();
				fetchThemes();
				long timer = 0;
				// Busy-waits on counts of the queries still running, which the Firebase callbacks lower
				// on the main thread as each query ends or is cancelled.
				while (fetchingTags > 0 || fetchingThemes > 0) {
					// The delay is LOADING_DELAY_MILLIS only if a query was pending when the loop
					// began; with both caches fresh the loop never runs, the result stays 0 and
					// the main container starts at once.
					timer = Constants.LOADING_DELAY_MILLIS;
				}
				return timer;
			}

			protected void onPostExecute(final Long result) {
				super.onPostExecute(result);
				// Created in onPostExecute, so the Handler is bound to the main thread, where
				// ActivityMainContainer.start runs after result milliseconds.
				final Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						ActivityMainContainer.start(ActivityStart.this);
					}
				}, result);
			}
		}.execute();

	}

	// Start Tag Listings
	private void fetchTags() {
		// Gson returns null for a missing cache entry, which becomes an empty list below.
		String json = AlwCache.read(ActivityStart.this,
				"material_tags", null);
		Gson gsonTags = new Gson();
		Type typeTags = new TypeToken<ArrayList<Tag>>() {}.getType();
		tagList = gsonTags.fromJson(json, typeTags);

		if (tagList == null) {
			tagList = new ArrayList<Tag>();

		}
		long currentTime = System.currentTimeMillis();
		// With no stored time the default is now, so the check below counts as expired. Example: a
		// stored time one hour ahead skips the fetch unless the list is empty, and any stored time
		// at or before now triggers it.
		long cacheTime = AlwCache.readLong(ActivityStart.this,
				"tag_cache_time", currentTime);
		if (tagList.size() == 0 || cacheTime <= currentTime) {
			// Raised once for the top-level query, whose own callback lowers it; the next expiry
			// is written UPDATE_AFTER_DAYS ahead before the query runs, so it is set even if the
			// query fails.
			fetchingTags++;
			cacheTime = currentTime
					+ TimeUnit.MILLISECONDS.convert(
							Constants.UPDATE_AFTER_DAYS, TimeUnit.DAYS);
			AlwCache.writeLong(ActivityStart.this,
					"tag_cache_time", cacheTime);
			getTagsFromFirebase();

		}
	}

	private void getTagsFromFirebase() {
		// Only children whose isActive is true are returned.
		Query query = database.getReference(getString(R.string.tags_reference))
				.orderByChild("isActive").equalTo(true);
		query.addListenerForSingleValueEvent(new ValueEventListener() {

			@Override
			public void onDataChange(final DataSnapshot dataSnapshot) {

				if (dataSnapshot != null) {
					Iterable<DataSnapshot> snapShotTags = dataSnapshot
							.getChildren();
					for (final DataSnapshot snapShotTag : snapShotTags) {
						final Tag tag = snapShotTag.getValue(Tag.class);
						tag.setTagId(snapShotTag.getKey());
						// Membership uses Tag.equals; a known tag is updated in place, after
						// translation when a language is set, while a new tag is first checked for
						// videos.
						if (tagList.contains(tag)) {
							if (!tag.getIsActive()) {
								removeTag(tag);
							} else {
								if (languageCode == null) {
									replaceTag(tag);
								} else {
									getTagTranslation(tag);
								}
							}
						} else {
							// Raised before the count query starts and lowered in both of its
							// callbacks; because this happens before the outer callback's own
							// decrement, the counter cannot reach zero early.
							fetchingTags++;
							DatabaseReference dbReferenceTagsVideosCount = database
									.getReference(getString(R.string.tagVideos));
							DatabaseReference referenceTaggedVideo = dbReferenceTagsVideosCount
									.child(snapShotTag.getKey());
							Query query = referenceTaggedVideo
									.orderByValue()
									.equalTo(true);
							query.addListenerForSingleValueEvent(new ValueEventListener() {

								@Override
								public void onDataChange(
										final DataSnapshot dataSnapshotChlid) {
									// Counts the tagVideos children whose value is true; a new tag
									// with none is dropped and never stored.
									int videoCount = (int) dataSnapshotChlid
											.getChildrenCount();
									if (videoCount > 0) {
										tag.setActiveVideosCount(videoCount);
										if (languageCode == null) {
											saveTag(tag);
										} else {
											getTagTranslation(tag);
										}
									}
									fetchingTags--;
								}

								@Override
								public void onCancelled(DatabaseError databaseError) {
									fetchingTags--;
								}
							});

						}

					}
				}
				// Lowered last, after every nested query has raised the counter, which balances
				// the increment in fetchTags.
				fetchingTags--;

			}

			@Override
			public void onCancelled(DatabaseError databaseError) {
				fetchingTags--;
			}
		});

	}

	/**
	 * Reads the translation under tagId/languageCode and overrides name and subtitle only where
	 * the translation has non-empty values; the tag is saved even on cancellation and then keeps
	 * its untranslated text.
	 */
	private void getTagTranslation(final Tag tag) {
		fetchingTags++;
		DatabaseReference referenceTagTranslation = database
				.getReference(
						getResources().getString(
								R.string.reference_tag_translation)).child(
						tag.getTagId()).child(languageCode);
		referenceTagTranslation
				.addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot dataSnapshot) {
						if (dataSnapshot != null) {
							Tag tagTranslation = dataSnapshot
									.getValue(Tag.class);
							if (tagTranslation != null) {
								String name = tagTranslation.getName();
								if (!TextUtils.isEmpty(name)) {
									tag.setName(name);
								}
								String subTitle = tagTranslation.getSubtitle();
								if (!TextUtils.isEmpty(subTitle)) {
									tag.setSubtitle(subTitle);
								}
							}
						}
						saveTag(tag);

						fetchingTags--;

					}

					@Override
					public void onCancelled(DatabaseError databaseError) {
						saveTag(tag);
						fetchingTags--;
					}
				});

	}

	/**
	 * Adds a tag seen for the first time or merges it into the existing entry; either branch
	 * rewrites the cache.
	 */
	private void saveTag(final Tag newTag) {
		if (tagList.contains(newTag)) {
			replaceTag(newTag);
		} else {
			tagList.add(newTag);
			updateTagCache();
		}

	}

	/**
	 * Finds the first entry with the same tagId and merges through updateTag; the cache is
	 * rewritten even when no entry matches.
	 */
	private void replaceTag(final Tag tag) {
		for (int loopCount = 0; loopCount < tagList.size(); loopCount++) {
			if (tagList.get(loopCount).getTagId().equals(tag.getTagId())) {
				tagList.get(loopCount).updateTag(tag);
				break;
			}
		}
		updateTagCache();

	}

	private void removeTag(final Tag tag) {
		tagList.remove(tag);
		updateTagCache();

	}

	/*
	 * Writes the tag list to the cache and broadcasts that it was updated.
	 */
	private void updateTagCache() {
		Gson gson = new Gson();
		String allTags = gson.toJson(tagList);
		AlwCache.write(ActivityStart.this, "material_tags",
				allTags);
		Intent intent = new Intent();
		// Sent on every add, merge or removal, so one fetch can produce many broadcasts.
		intent.setAction("action_tag_cached");
		sendBroadcast(intent);
	}

	// End of Tag Listings

	// Start of Theme Listings
	private void fetchThemes() {
		// Mirrors fetchTags, using the material_themes and theme_cache_time keys and the
		// fetchingThemes counter.
		String json = AlwCache.read(ActivityStart.this,
				"material_themes", null);
		Gson gsonThemes = new Gson();
		Type typeThemes = new TypeToken<ArrayList<Theme>>() {}.getType();
		themeList = gsonThemes.fromJson(json, typeThemes);

		if (themeList == null) {
			themeList = new ArrayList<Theme>();

		}
		long currentTime = System.currentTimeMillis();
		long cacheTime = AlwCache.readLong(ActivityStart.this,
				"theme_cache_time", currentTime);
		if (themeList.size() == 0 || cacheTime <= currentTime) {
			fetchingThemes++;
			cacheTime = currentTime
					+ TimeUnit.MILLISECONDS.convert(
							Constants.UPDATE_AFTER_DAYS, TimeUnit.DAYS);
			AlwCache.writeLong(ActivityStart.this,
					"theme_cache_time", cacheTime);
			getThemesFromFirebase();

		}
	}

	private void getThemesFromFirebase() {
		Query query = database
				.getReference(getString(R.string.themes_reference))
				.orderByChild("isActive").equalTo(true);
		query.addListenerForSingleValueEvent(new ValueEventListener() {

			@Override
			public void onDataChange(final DataSnapshot dataSnapshot) {

				if (dataSnapshot != null) {
					Iterable<DataSnapshot> snapShotThemes = dataSnapshot
							.getChildren();
					for (final DataSnapshot snapShotTheme : snapShotThemes) {
						final Theme theme = snapShotTheme
								.getValue(Theme.class);
						theme.setThemeKey(snapShotTheme.getKey());
						// Known themes are refreshed; new ones are stored only if the videos
						// reference holds at least one undeleted video with this themeId.
						if (themeList.contains(theme)) {
							if (!theme.getIsActive()) {
								removeTheme(theme);
							} else {
								if (languageCode == null) {
									replaceTheme(theme);
								} else {
									getThemeTranslation(theme);
								}
							}
						} else {
							fetchingThemes++;
							Query query = database.getReference(getString(R.string.videos_reference))
									.orderByChild("themeId")
									.equalTo(snapShotTheme.getKey());
							query.addListenerForSingleValueEvent(new ValueEventListener() {

								@Override
								public void onDataChange(
										final DataSnapshot dataSnapshotVideos) {
									final ArrayList<Video> themeVideos = new ArrayList<Video>();
									for (final DataSnapshot snapShotVideoChild : dataSnapshotVideos
											.getChildren()) {
										Video video = snapShotVideoChild
												.getValue(Video.class);
										video.setVideoId(snapShotVideoChild
												.getKey());

										// Videos are matched through Video.equals, and deleted
										// ones are removed or skipped, so only the list size
										// matters below. Example: three videos with one deleted
										// give a size of 2, and the theme is kept.
										if (themeVideos.contains(video)
												&& video.getIsDeleted()) {
											themeVideos.remove(video);
										} else if (!video.getIsDeleted()) {
											themeVideos.add(video);

										}
									}
									if (themeVideos.size() > 0) {
										if (languageCode == null) {
											saveTheme(theme);
										} else {
											getThemeTranslation(theme);
										}

									}
									fetchingThemes--;
								}

								@Override
								public void onCancelled(DatabaseError databaseError) {
									fetchingThemes--;
								}
							});

						}

					}
				}
				fetchingThemes--;

			}

			@Override
			public void onCancelled(DatabaseError databaseError) {
				fetchingThemes--;
			}
		});

	}

	/**
	 * Unlike tags, only a name child is read; the theme is saved on success and on cancellation.
	 */
	private void getThemeTranslation(final Theme theme) {
		fetchingThemes++;
		DatabaseReference referenceThemeTranslation = database
				.getReference(
						getResources().getString(
								R.string.reference_theme_translation)).child(
						theme.getThemeKey()).child(languageCode);
		referenceThemeTranslation
				.addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot dataSnapshot) {
						if (dataSnapshot != null) {
							// Only the first child is checked for the translated name
							for (DataSnapshot snapShot : dataSnapshot
									.getChildren()) {
								if (snapShot.getKey().equalsIgnoreCase("name")) {
									String name = (String) snapShot.getValue();
									if (!TextUtils.isEmpty(name)) {
										theme.setName(name);
									}
								}
								break;

							}
						}
						saveTheme(theme);

						fetchingThemes--;

					}

					@Override
					public void onCancelled(DatabaseError databaseError) {
						saveTheme(theme);
						fetchingThemes--;
					}
				});

	}

	private void saveTheme(final Theme newTheme) {
		if (themeList.contains(newTheme)) {
			replaceTheme(newTheme);
		} else {
			themeList.add(newTheme);
			updateThemeCache();
		}

	}

	/**
	 * Matches on themeKey and merges through updateTheme; the cache is rewritten whether or not an
	 * entry matched.
	 */
	private void replaceTheme(final Theme theme) {
		for (int loopCount = 0; loopCount < themeList.size(); loopCount++) {
			if (themeList.get(loopCount).getThemeKey()
					.equals(theme.getThemeKey())) {
				themeList.get(loopCount).updateTheme(theme);
				break;
			}
		}
		updateThemeCache();

	}

	private void removeTheme(final Theme theme) {
		themeList.remove(theme);
		updateThemeCache();

	}

	/*
	 * Writes the theme list to the cache and broadcasts that it was updated.
	 */
	private void updateThemeCache() {

		Gson gson = new Gson();
		String allThemes = gson.toJson(themeList);
		AlwCache.write(ActivityStart.this,
				"material_themes", allThemes);
		Intent intent = new Intent();
		intent.setAction("action_theme_cached");
		sendBroadcast(intent);
	}

	// End of Theme Listings

}
