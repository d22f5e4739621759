/*
 * Specializes RestAnswer without adding state; each constructor passes its arguments unchanged to
 * the matching RestAnswer constructor.
 */
package de.fenrivio.clixrestdto.qti;

import java.util.List;

public class RestUserAnswer extends RestAnswer {

    public RestUserAnswer() {
    }

    public RestUserAnswer(int id, RestQuestionType questionType) {
        super(id, questionType);
    }

    public RestUserAnswer(int id, RestQuestionType questionType, int value) {
        super(id, questionType, value);
    }
    
    public RestUserAnswer(int id, List<String> texts, RestQuestionType questionType) {
        super(id, texts, questionType);
    }    
    
    /**
     * Told apart from the (id, questionType, value) form only by argument order: an int second
     * argument is a response id, an int third argument is a value.
     */
    public RestUserAnswer(int id, int responseId, RestQuestionType questionType) {
        super(id, responseId, questionType);
    }
}
