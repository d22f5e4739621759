/*
 * Decides whether a course's rule set can run on the device and, if so, applies it by enabling
 * follow-up syllabus items. applyLearningLogic is the only public entry: it keys the media list by
 * id, checks every rule in a validation pass, and calls applyRules only when all of them pass.
 * applyRules dispatches each rule by its type to a handler, and each handler picks the actions
 * whose condition matches the referenced media. executeAction then carries out the chosen actions.
 * The rules and actions are untyped maps read by fixed string keys, so the keys in the constants
 * below must match the logic object's field names.
 */
package de.fenrivio.clixMobile.logic;

import android.util.Log;

import de.fenrivio.clixMobile.Models.ModelDataSyllabusItem;
import de.fenrivio.clixMobile.service.data.tables.course.Course;
import de.fenrivio.clixrestdto.common.RestContentType;
import de.fenrivio.clixrestdto.common.RestSubscriptionState;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseLogic {
    private static final String kRuleType = "ruleType";
    private static final String kComponentId = "componentId";
    private static final String kMaxPercent = "maxPercent";
    private static final String kMinPercent = "minPercent";
    private static final String kFollowUpComponentAction = "followUpComponentAction";
    private static final String kFollowUpComponentId = "followUpComponentId";
    private static final String kActionCondition = "actionCondition";
    private static final String kComponentStatus = "componentStatus";
    private static final String kCourseLogicActions = "courseLogicActions";
    private static final String kLearnerHint = "learnerHint";
    private static final String kHasNotification = "hasNotification";

    // Rules
    private static final String kRULE_TEST_STATE = "TEST_STATE";
    private static final String kRULE_PARTICIPANT = "PARTICIPANT";
    private static final String kRULE_PERCENTAGE = "PERCENTAGE";

    // Supported
    private static List<RestContentType> supportedMediaTypes = Arrays.asList(RestContentType.FILE, RestContentType.WBT, RestContentType.WBT_SCORM, RestContentType.ITEM_SCORM, RestContentType.LINK, RestContentType.MEDIA_FILE);

    /**
     * Only these rule types pass validation, and applyRules has a handler for exactly these three.
     */
    private static List<String> supportedRules = Arrays.asList(kRULE_TEST_STATE, kRULE_PARTICIPANT, kRULE_PERCENTAGE);

    /**
     * Returns false for null, so a follow-up id that is not in the media map fails validation as
     * well.
     */
    private static boolean isSupportedMediaType(de.fenrivio.clixMobile.Models.ModelDataSyllabusItem item) {
        if (item == null) return false;
        return supportedMediaTypes.contains(item.type);
    }

    /**
     * Media types each rule type may reference through its componentId. For example, a PERCENTAGE
     * rule on a WBT item is rejected because only ITEM_SCORM is listed.
     */
    private static Map<String, List<RestContentType>> ruleToMediaTypeMapping = new HashMap<>();

    static {
        ruleToMediaTypeMapping.put(kRULE_TEST_STATE, Arrays.asList(RestContentType.ITEM_SCORM, RestContentType.WBT_SCORM));
        ruleToMediaTypeMapping.put(kRULE_PARTICIPANT, Arrays.asList(RestContentType.WBT, RestContentType.FILE, RestContentType.MEDIA_FILE, RestContentType.LINK));
        ruleToMediaTypeMapping.put(kRULE_PERCENTAGE, Collections.singletonList(RestContentType.ITEM_SCORM));
    }

    /**
     * Checks run in order: known rule type, then for PARTICIPANT whether the course allows
     * concluding media, then that the referenced media exists, then that its type is allowed for
     * the rule. The mapping lookup is reached only for types in supportedRules, so it never
     * returns null here.
     */
    private static boolean isRuleTypeSupported(Map rule, Course course, Map<Object, de.fenrivio.clixMobile.Models.ModelDataSyllabusItem> allMedia) {
        String ruleType = (String) rule.get(kRuleType);
        boolean result = true;
        if (!supportedRules.contains(ruleType)) {
            result = false;
            Log.d("CourseLogic", "Unsupported Rule Type {" + ruleType + "}");
        } else if (kRULE_PARTICIPANT.equals(ruleType) && !course.getAllowConcludeMedia()) {
            result = false;
            System.out.printf(">>>>>>>>>>> Unsupported Rule Type '%s' course does not allow conclude media\n", ruleType);
        } else {
            ModelDataSyllabusItem media = allMedia.get(rule.get(kComponentId));
            if (media == null) {
                result = false;
                System.out.printf(">>>>>>>>>>> Unsupported Rule Type '%s' missing media with id '%s'\n", ruleType, rule.get(kComponentId));
            } else if (!ruleToMediaTypeMapping.get(ruleType).contains(media.type)) {
                result = false;
                System.out.printf(">>>>>>>>>>> Unsupported Rule Type '%s' for Media Type '%s'\n", ruleType, media.type);
            }
        }
        return result;
    }

    private static final String kBlockComponentAction = "blockComponentAction";
    private static final String kCancelCourseAction = "cancelCourseAction";
    private static final String kFinishFolderAction = "finishFolderAction";
    private static final String kFinishCourseAction = "finishCourseAction";

    /**
     * finishCourseAction is not in this list, so such actions pass validation, but executeAction
     * does nothing for them.
     */
    private static List<String> unsupportedRulesActions = Arrays.asList(kBlockComponentAction, kCancelCourseAction, kFinishFolderAction);

    /**
     * An action fails if any of the listed flags is true; each flag is unboxed directly from the
     * map.
     */
    private static boolean isSupportedAction(Map action) {
        boolean result = true;
        for (String unsupportedAction : unsupportedRulesActions) {
            if ((Boolean) action.get(unsupportedAction)) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Any rule with a positive maxTrials makes applyLearningLogic reject the whole course.
     */
    private static boolean hasMaxTrials(Map rule) {
        Number maxTrials = (Number) rule.get("maxTrials");
        return maxTrials != null && maxTrials.doubleValue() > 0;
    }

    /**
     * A rule with no actions, or an empty action list, is rejected. Every action must avoid the
     * unsupported flags, and any follow-up action must point at an existing media item of a
     * supported type.
     */
    private static boolean areRulesActionSupported(Map rule, Map<Object, de.fenrivio.clixMobile.Models.ModelDataSyllabusItem> allMedia) {
        boolean result = true;
        List rules = (List) rule.get(kCourseLogicActions);
        if (rules != null && !rules.isEmpty()) {
            for (Object _action : rules) {
                Map action = (Map) _action;
                if (!isSupportedAction(action)) {
                    result = false;
                    break;
                }
                if ((Boolean) action.get(kFollowUpComponentAction)) {
                    ModelDataSyllabusItem media = allMedia.get(action.get(kFollowUpComponentId));
                    if (!isSupportedMediaType(media)) {
                        result = false;
                        break;
                    }
                }
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Returns true only when every rule passed validation and the rules were applied. If a single
     * rule fails, nothing is applied and false is returned, so the media stay as they were.
     */
    public static boolean applyLearningLogic(Course course, List<ModelDataSyllabusItem> allMedia) {
        Map logicObject = course.getLogicObject();
        if (logicObject == null) return false;

        List rules = (List) logicObject.get("rules");
        if (rules == null || rules.isEmpty()) {
            return false;
        }

        // Create a Map for faster access to media object
        Map<Object, de.fenrivio.clixMobile.Models.ModelDataSyllabusItem> allMediaMap = new HashMap<>();

        for (ModelDataSyllabusItem media : allMedia) {
            // Keys are boxed as Double, so lookups with ids read from the rule maps match only
            // when those ids are Doubles too, because Double.equals rejects other Number types.
            allMediaMap.put(new Double(media.mediaId), media);
        }

        // The validation pass ensures that the handlers below can dereference the referenced media
        // and their action lists without null checks.
        for (Object _rule : rules) {
            Map rule = (Map) _rule;
            if (hasMaxTrials(rule)) {
                return false;
            }
            if (!isRuleTypeSupported(rule, course, allMediaMap)) {
                return false;
            }
            if (!areRulesActionSupported(rule, allMediaMap)) {
                return false;
            }
        }

        applyRules(rules, course, allMediaMap);
        return true;
    }

    private static void applyRules(List<Map> rules, Course course, Map<Object, de.fenrivio.clixMobile.Models.ModelDataSyllabusItem> allMedia) {
        for (Map rule : rules) {
            String ruleType = (String) rule.get(kRuleType);
            if (kRULE_TEST_STATE.equals(ruleType)) {
                handleTestStateRule(rule, course, allMedia);
            } else if (kRULE_PERCENTAGE.equals(ruleType)) {
                handlePercentageRule(rule, course, allMedia);
            } else if (kRULE_PARTICIPANT.equals(ruleType)) {
                handleParticipantRule(rule, course, allMedia);
            }
        }
    }

    /**
     * Compares the media state's enum name, for example "PASSED", with each action's
     * componentStatus string. Every matching action is executed, not just the first.
     */
    private static void handleTestStateRule(Map rule, Course course, Map<Object, de.fenrivio.clixMobile.Models.ModelDataSyllabusItem> allMedia) {
        de.fenrivio.clixMobile.Models.ModelDataSyllabusItem media = allMedia.get(rule.get(kComponentId));
        String mediaStatus = media.state.name();
        List<Map> actions = (List<Map>) rule.get(kCourseLogicActions);
        for (Map action : actions) {
            if (mediaStatus.equals(((Map) action.get(kActionCondition)).get(kComponentStatus))) {
                executeAction(action, rule, course, allMedia);
            }
        }
    }

    private static void handlePercentageRule(Map rule, Course course, Map<Object, de.fenrivio.clixMobile.Models.ModelDataSyllabusItem> allMedia) {
        de.fenrivio.clixMobile.Models.ModelDataSyllabusItem media = allMedia.get(rule.get(kComponentId));

        Double ratio = media.ratio;
        // Media without a ratio, which the offline SCORM sync stores for unfinished items, trigger
        // no action.
        if (ratio == null) return;
        double score = ratio;

        // The loop does not stop at a match, so when ranges overlap, the last matching action in
        // the list is the one performed.
        Map actionToPerform = null;
        List<Map> actions = (List<Map>) rule.get(kCourseLogicActions);
        for (Map action : actions) {
            Map actionCondition = (Map) action.get(kActionCondition);
            double minVal = (Double) actionCondition.get(kMinPercent);
            double maxVal = (Double) actionCondition.get(kMaxPercent);
            // Upper bounds below 100 become exclusive, so adjacent ranges don't overlap: with 0–50
            // and 50–100, 50 falls only in the second.
            boolean belowMax = maxVal < 100 ? score < maxVal : score <= maxVal;
            if (score >= minVal && belowMax) {
                actionToPerform = action;
            }
        }
        if (actionToPerform != null) executeAction(actionToPerform, rule, course, allMedia);
    }

    /**
     * Only the first action of the list is executed, and only when the media is FINISHED or
     * PASSED.
     */
    private static void handleParticipantRule(Map rule, Course course, Map<Object, de.fenrivio.clixMobile.Models.ModelDataSyllabusItem> allMedia) {
        de.fenrivio.clixMobile.Models.ModelDataSyllabusItem media = allMedia.get(rule.get(kComponentId));
        if (media.state == RestSubscriptionState.FINISHED || media.state == RestSubscriptionState.PASSED) {
            Map actionToPerform = ((List<Map>) rule.get(kCourseLogicActions)).get(0);
            executeAction(actionToPerform, rule, course, allMedia);
        }
    }

    /**
     * Only the first flag that is true in this order is handled. A follow-up action marks its
     * target as enabled by logic; the remaining branches leave the client state unchanged.
     */
    private static void executeAction(Map action, Map rule, Course course, Map<Object, de.fenrivio.clixMobile.Models.ModelDataSyllabusItem> allMedia) {
        if (isAction(kFollowUpComponentAction, action)) {
            de.fenrivio.clixMobile.Models.ModelDataSyllabusItem media = allMedia.get(action.get(kFollowUpComponentId));
            if (media != null) {
                media.setEnabledByLogic(true);
            }
        } else if (isAction(kBlockComponentAction, action)) {
            // not applied on the client
        } else if (isAction(kCancelCourseAction, action)) {
            // not applied on the client
        } else if (isAction(kFinishCourseAction, action)) {
            // not applied on the client
        } else if (isAction(kFinishFolderAction, action)) {
            // not applied on the client
        }
    }

    /**
     * Unboxes the flag, so the key must be present with a Boolean value.
     */
    private static boolean isAction(String action, Map obj) {
        return (Boolean) obj.get(action);
    }
}
