/*
 * Holds a course's review summary: an average, a review total and one count for each rating value
 * from zero to five. The setters take any value, negatives included, and nothing here computes
 * avgRating or noOfReviews from the six counts. Keeping them consistent is up to the caller.
 */
package de.fenrivio.clixrestdto.course;

public class RestCourseRating {

    /**
     * A primitive double, so it is 0.0 until set, which looks the same as a real average of zero.
     */
    private double avgRating;
    /**
     * Not derived from the counts below. For example, if ratingFourCount is 1 and ratingFiveCount
     * is 1, this still stays 0 until setNoOfReviews(2) is called.
     */
    private int noOfReviews;
    /**
     * The six counts run from zero to five, so a rating of zero is a value of its own and is
     * counted separately from having no rating.
     */
    private int ratingZeroCount;
    private int ratingOneCount;
    private int ratingTwoCount;
    private int ratingThreeCount;
    private int ratingFourCount;
    private int ratingFiveCount;


    public double getAvgRating() {
        return avgRating;
    }


    public void setAvgRating(double avgRating) {
        this.avgRating = avgRating;
    }


    public int getNoOfReviews() {
        return noOfReviews;
    }


    public void setNoOfReviews(int noOfReviews) {
        this.noOfReviews = noOfReviews;
    }


    public int getRatingZeroCount() {
        return ratingZeroCount;
    }


    public void setRatingZeroCount(int ratingZeroCount) {
        this.ratingZeroCount = ratingZeroCount;
    }


    public int getRatingOneCount() {
        return ratingOneCount;
    }


    public void setRatingOneCount(int ratingOneCount) {
        this.ratingOneCount = ratingOneCount;
    }


    public int getRatingTwoCount() {
        return ratingTwoCount;
    }


    public void setRatingTwoCount(int ratingTwoCount) {
        this.ratingTwoCount = ratingTwoCount;
    }


    public int getRatingThreeCount() {
        return ratingThreeCount;
    }


    public void setRatingThreeCount(int ratingThreeCount) {
        this.ratingThreeCount = ratingThreeCount;
    }


    public int getRatingFourCount() {
        return ratingFourCount;
    }


    public void setRatingFourCount(int ratingFourCount) {
        this.ratingFourCount = ratingFourCount;
    }


    public int getRatingFiveCount() {
        return ratingFiveCount;
    }


    public void setRatingFiveCount(int ratingFiveCount) {
        this.ratingFiveCount = ratingFiveCount;
    }


}
