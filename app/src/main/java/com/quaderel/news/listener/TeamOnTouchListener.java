/*
 * Once a touch qualifies as a click, builds a team-page intent from the stored team id and starts
 * it with the stored context.
 */
package com.quaderel.news.listener;

import android.content.Context;
import android.content.Intent;

import com.alnodor.news.core.scheme.TeamScheme;

public class TeamOnTouchListener extends CustomOnClickListener {
    private String teamId;

    private Context context;

    public TeamOnTouchListener(String teamId, Context context) {
        this.teamId = teamId;
        this.context = context;
    }

    @Override
    boolean onClicked() {
        Intent newIntent = new TeamScheme.TeamBuilder()
                .setId(teamId).build().toIntent(context);
        // Without an intent nothing opens, yet true is still returned, so the release counts as
        // handled.
        if (newIntent != null) {
            context.startActivity(newIntent);
        }
        return true;
    }
}
