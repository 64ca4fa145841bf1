/*
 * Process-wide singleton that tracks one round of questions. addQuestion stores each question and
 * makes it current, recordAnswer counts the answers and the correct ones, and reset clears
 * everything for a new round.
 */
package com.quaderel.news.user.helper;

import com.quaderel.news.user.model.RaceQuestionEntity;

import java.util.ArrayList;
import java.util.List;

public class RaceProgressState {
    /**
     * A mutable static target used by both isAllCorrect and isFinished. Both compare for equality,
     * so with 12 the round finishes at the twelfth recorded answer.
     */
    public static int questionCount = 12;
    private List<RaceQuestionEntity> mQuestions = new ArrayList<>();
    private RaceQuestionEntity mCurrentQuestion;
    private int mCorrectCount = 0;
    private int mAnsweredCount = 0;
    private int mAddedCount = 0;

    private RaceProgressState() {

    }

    public static RaceProgressState getInstance() {
        return StateHolder.INSTANCE;
    }

    public void reset() {
        mQuestions = new ArrayList<>();
        mCurrentQuestion = null;
        mCorrectCount = 0;
        mAnsweredCount = 0;
        mAddedCount = 0;
    }

    public void addQuestion(RaceQuestionEntity question) {
        mQuestions.add(question);
        mCurrentQuestion = question;
        mAddedCount++;
    }

    public void recordAnswer(boolean correct) {
        mAnsweredCount++;
        if (correct) mCorrectCount++;
    }

    public boolean isAllCorrect() {
        return mCorrectCount == questionCount;
    }

    public boolean isFinished() {
        return mAnsweredCount == questionCount;
    }

    private static final class StateHolder {
        private static final RaceProgressState INSTANCE = new RaceProgressState();
    }
}
