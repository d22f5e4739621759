/*
 * Abstract data holder for one assessment question exchanged over REST: identity, numbering, text,
 * type, ordering, link, attachment and several response-item lists. Subclasses fill it through
 * three protected constructors; the two longer ones first delegate to the ten-argument one, then
 * add either a decision range or row and column items. The four list getters create an empty
 * ArrayList on first access when the field is null and keep it, so callers can add to the returned
 * list and later reads see the same list. Language, section id, answer arrangement and column
 * solution items have no constructor parameter and are filled through setters.
 */
package de.fenrivio.clixrestdto.qti;

import de.fenrivio.clixrestdto.common.RestLink;

import java.util.ArrayList;
import java.util.List;

public abstract class RestQuestion {
	protected String arrangementOfAnswers;
	/**
	 * Private, so subclasses reach it only through getColumnSolutionItems and
	 * setColumnSolutionItems; it is null until one of them runs.
	 */
	private List<RestResponseItem> columnSolutionItems;
	protected String language;
	protected int sectionId;

	protected int id;
	protected int questionNumber;
	protected String question;
	protected String questionName;
	protected String instruction;
	protected RestQuestionType questionType;
	protected int order;
	protected boolean mandatory;
	protected RestLink link;
	protected String questionAttachment;
	private List<RestResponseItem> rowItems;
	private List<RestResponseItem> columnItems;
	/**
	 * Has no setter; it is filled by the eleven-argument constructor or by adding to the list that
	 * getDecisionRange returns.
	 */
	protected List<RestResponseItem> decisionRange;

	/**
	 * Leaves every list null and every int field at zero until setters run.
	 */
	public RestQuestion() {
	}

	protected RestQuestion(int id, int questionNumber, String question,
			String questionName, String instruction,
			RestQuestionType questionType, int order, boolean mandatory,
			RestLink link, String questionAttachment) {
		this.id = id;
		this.questionNumber = questionNumber;
		this.question = question;
		this.questionName = questionName;
		this.instruction = instruction;
		this.questionType = questionType;
		this.order = order;
		this.mandatory = mandatory;
		this.link = link;
		this.questionAttachment = questionAttachment;
	}

	/**
	 * The decision range list is stored by reference, so later changes the caller makes to that
	 * list show through this object.
	 */
	protected RestQuestion(int id, int questionNumber, String question,
			String questionName, String instruction,
			RestQuestionType questionType, int order, boolean mandatory,
			RestLink link, List<RestResponseItem> decisionRange,
			String questionAttachment) {
		// The delegation must come first because a this(...) call has to be the first statement;
		// decisionRange is only assigned afterwards.
		this(id, questionNumber, question, questionName, instruction,
				questionType, order, mandatory, link, questionAttachment);
		this.decisionRange = decisionRange;
	}

	/**
	 * Row and column lists are stored by reference; decisionRange and columnSolutionItems stay
	 * null here until their getters create empty lists.
	 */
	protected RestQuestion(int id, int questionNumber, String question,
			String questionName, String instruction,
			RestQuestionType questionType, int order, boolean mandatory,
			RestLink link, String questionAttachment,
			List<RestResponseItem> rowItems, List<RestResponseItem> columnItems) {
		this(id, questionNumber, question, questionName, instruction, questionType, 
				order, mandatory, link, questionAttachment);
		this.rowItems = rowItems;
		this.columnItems = columnItems;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getQuestionNumber() {
		return questionNumber;
	}

	public void setQuestionNumber(int questionNumber) {
		this.questionNumber = questionNumber;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getQuestionName() {
		return questionName;
	}

	public void setQuestionName(String questionName) {
		this.questionName = questionName;
	}

	public String getInstruction() {
		return instruction;
	}

	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}

	public RestQuestionType getQuestionType() {
		return questionType;
	}

	public void setQuestionType(RestQuestionType questionType) {
		this.questionType = questionType;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	public RestLink getLink() {
		return link;
	}

	public void setLink(RestLink link) {
		this.link = link;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getQuestionAttachment() {
		return questionAttachment;
	}

	public void setQuestionAttachment(String attachment) {
		this.questionAttachment = attachment;
	}

	/**
	 * Never returns null: on a fresh object the first call replaces the null field with a new
	 * empty list and every later call returns that same instance.
	 */
	public List<RestResponseItem> getDecisionRange() {
		if (decisionRange == null) {
			decisionRange = new ArrayList<RestResponseItem>();
		}
		return decisionRange;
	}
	
	/**
	 * Same lazy creation as getDecisionRange; a later setRowItems(null) makes the next call create
	 * a fresh empty list.
	 */
	public List<RestResponseItem> getRowItems() {
		if (rowItems == null) {
			rowItems = new ArrayList<RestResponseItem>();
		}
		return rowItems;
	}
	
	public void setRowItems(List<RestResponseItem> rowItems) {
		this.rowItems = rowItems;
	}
	
	/**
	 * Same lazy creation as getRowItems, so the returned list can be appended to directly.
	 */
	public List<RestResponseItem> getColumnItems() {
		if (columnItems == null) {
			columnItems = new ArrayList<RestResponseItem>();
		}
		return columnItems;
	}
	
	public void setColumnItems(List<RestResponseItem> columnItems) {
		this.columnItems = columnItems;
	}

	/**
	 * Lazily created like the other list getters; the field is private, so this getter is the only
	 * way subclasses see it.
	 */
	public List<RestResponseItem> getColumnSolutionItems() {
		if (columnSolutionItems == null) {
			columnSolutionItems = new ArrayList<RestResponseItem>();
		}
		return columnSolutionItems;
	}

	public void setColumnSolutionItems(List<RestResponseItem> columnSolutionItems) {
		this.columnSolutionItems = columnSolutionItems;
	}

	public int getSectionId() {
		return sectionId;
	}

	public void setSectionId(int sectionId) {
		this.sectionId = sectionId;
	}

	public String getArrangementOfAnswers() {
		return arrangementOfAnswers;
	}

	public void setArrangementOfAnswers(String arrangementOfAnswers) {
		this.arrangementOfAnswers = arrangementOfAnswers;
	}
}
