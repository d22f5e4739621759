package de.fenrivio.clixrestdto.programme.content;

import java.util.List;

/**
 * One set of learning logic conditions with its fulfilment state. The int and boolean fields
 * default to 0 and false when not set.
 */
public class RestLearningLogicConditionSet {

	/**
	 * the condition set id
	 */
	private int				conditionSetId;
	
	/**
	 * the condition set name
	 */
	private String 			conditionSetName;
	
	/**
	 * the condition set description
	 */
	private String 			conditionSetDescription;
	
	/**
	 * the minimum required components
	 */
	private int 			minimumRequiredComponents;
	
	/**
	 * the letter of recommendation URL
	 */
	private String 			letterOfRecommendationUrl;
	
	/**
	 * indicates whether the condition set is fulfilled
	 */
	private boolean 		fulfilled;
	
	/**
	 * a list of conditions
	 */
	private List<RestLearningLogicCondition> conditionItemList;

    /**
     * Returns the condition set id.
     * @return The condition set id.
     */
	public int getConditionSetId() {
		// 0 when never set, so a zero id cannot be told apart from a missing one.
		return conditionSetId;
	}

	/**
	 * Sets the condition set id.
	 * @param conditionSetId The condition set id.
	 */
	public void setConditionSetId(int conditionSetId) {
		this.conditionSetId = conditionSetId;
	}

	/**
	 * Returns the condition set name.
	 * @return The condition set name.
	 */
	public String getConditionSetName() {
		return conditionSetName;
	}

	/**
	 * Sets the condition set name.
	 * @param conditionSetName The condition set name.
	 */
	public void setConditionSetName(String conditionSetName) {
		this.conditionSetName = conditionSetName;
	}

	/**
	 * Returns the condition set description.
	 * @return The condition set description.
	 */
	public String getConditionSetDescription() {
		return conditionSetDescription;
	}

	/**
	 * Sets the condition set description.
	 * @param conditionSetDescription The condition set description.
	 */
	public void setConditionSetDescription(String conditionSetDescription) {
		this.conditionSetDescription = conditionSetDescription;
	}

	/**
	 * Returns the minimum required components.
	 * @return The minimum required components.
	 */
	public int getMinimumRequiredComponents() {
		// 0 when never set.
		return minimumRequiredComponents;
	}

	/**
	 * Sets the minimum required components
	 * @param minimumRequiredComponents The minimum required components.
	 */
	public void setMinimumRequiredComponents(int minimumRequiredComponents) {
		this.minimumRequiredComponents = minimumRequiredComponents;
	}

	/**
	 * Returns the letter of recommendation URL.
	 * @return The letter of recommendation URL.
	 */
	public String getLetterOfRecommendationUrl() {
		// Kept as a plain string; nothing here checks that it is a URL.
		return letterOfRecommendationUrl;
	}

	/**
	 * Sets the letter of recommendation URL.
	 * @param letterOfRecommendationUrl The letter of recommendation URL.
	 */
	public void setLetterOfRecommendationUrl(String letterOfRecommendationUrl) {
		this.letterOfRecommendationUrl = letterOfRecommendationUrl;
	}

	/**
	 * Indicates whether the condition set is fulfilled or not.
	 * @return True if it is fulfilled, false otherwise.
	 */
	public boolean isFulfilled() {
		// False when never set, so "not fulfilled" and "not evaluated" look the same.
		return fulfilled;
	}

	/**
	 * Sets the fulfillment flag.
	 * @param fulfilled The fulfillment flag. True if fulfilled, false otherwise.
	 */
	public void setFulfilled(boolean fulfilled) {
		this.fulfilled = fulfilled;
	}
	
	/**
	 * Returns a list of condition items.
	 * @return The condition items list.
	 */
	public List<RestLearningLogicCondition> getConditionItemList() {
		// May be null. The stored list is returned itself, so changes made by the caller change
		// this set.
		return conditionItemList;
	}

	/**
	 * Sets the list of condition items.
	 * @param conditionItemList The list of condition items.
	 */
	public void setConditionItemList(
			List<RestLearningLogicCondition> conditionItemList) {
		this.conditionItemList = conditionItemList;
	}
}
