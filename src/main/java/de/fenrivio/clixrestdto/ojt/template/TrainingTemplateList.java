/*
 * Wraps a list of TrainingTemplateListEntry objects on top of CommonList. The constructor stores
 * the list as given, without a copy, and getTrainingTemplate returns that same list.
 */
package de.fenrivio.clixrestdto.ojt.template;

import de.fenrivio.clixrestdto.common.CommonList;

import java.util.List;

public class TrainingTemplateList extends CommonList {

    private List<TrainingTemplateListEntry> trainingTemplate;

    @SuppressWarnings("unused")
    private TrainingTemplateList() {
    }

    public List<TrainingTemplateListEntry> getTrainingTemplate() {
        return trainingTemplate;
    }

    public TrainingTemplateList(List<TrainingTemplateListEntry> trainingTemplate) {
        this.trainingTemplate = trainingTemplate;
    }
}
