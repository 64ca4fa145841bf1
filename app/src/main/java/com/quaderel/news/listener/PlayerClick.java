/*
 * Once a touch qualifies as a click, builds a player-page intent from the stored player id and
 * starts it with the stored context.
 */
package com.quaderel.news.listener;

import android.content.Context;
import android.content.Intent;

import com.alnodor.news.core.scheme.PlayerScheme;

public class PlayerClick extends CustomOnClickListener {
    String playerId;
    Context context;

    public PlayerClick(String playerId, Context context) {
        this.playerId = playerId;
        this.context = context;
    }

    @Override
    public boolean onClicked() {
        Intent newIntent = new PlayerScheme.Builder()
                .setPlayerId(playerId)
                .build()
                .toIntent(context);
        // Without an intent nothing opens, yet true is still returned, so the release counts as
        // handled.
        if (newIntent != null) {
            context.startActivity(newIntent);
        }
        return true;
    }
}
