/*
 * Declares local storage for TV data: channel lists and categories, recently and most watched
 * channels, the latest channel id, per-channel watch time, and bulk refresh, removal and clearing
 * of content.
 */
package com.tordanor.android.repository.tv.data_source;

import java.util.List;
import java.util.Map;

public interface TvDbSource {
    Map getChannelsIdTimeDto();

    List getAllChannels();

    Integer getLatestTVChannelId();

    List getChannelsList(int categoryId, String query);

    boolean isTvChannelsTableEmpty();

    boolean refreshTvContent(List firstList, List secondList, List thirdList, List fourthList, List fifthList, List sixthList);

    void removeChannels(List channels);

    void clearAll();

    List getRecentlyWatched();

    List getTvCategories();

    List getMostWatched();

    void updateChannelWatchedData(long watchedTime, int channelId);

    void saveLatestTVChannelId(Integer channelId);
}
