/*
 * Callbacks through which the syllabus screen receives its item list and learns when actions on
 * selected items have run.
 */
package de.fenrivio.clixMobile.syllabus;

import de.fenrivio.clixMobile.Models.ModelDataSyllabusItem;
import de.fenrivio.clixMobile.view.View;

import java.util.List;

public interface SyllabusView extends View
{

    void displaySyllabus(List<ModelDataSyllabusItem> items);

    void removeItem();

    void concludeSelected();

    void downloadSelected();

    void editModeSelected();

    void removeSelected();

}
