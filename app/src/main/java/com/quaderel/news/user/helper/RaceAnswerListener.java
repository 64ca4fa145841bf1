/*
 * Callback that receives a question together with the answer given to it.
 */
package com.quaderel.news.user.helper;

import com.quaderel.news.user.model.RaceAnswerEntity;
import com.quaderel.news.user.model.RaceQuestionEntity;

public interface RaceAnswerListener {
    void onRaceAnswered(RaceQuestionEntity question, RaceAnswerEntity answerEntity);
}
