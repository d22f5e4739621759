/*
 * Fetches test and feedback question sets from the REST API, rewrites attachment URLs inside the
 * question JSON to local file paths, stores the JSON through the QTI adapter and starts downloads
 * of the attachments. It also submits locally stored answers with a PUT, then refreshes the course
 * syllabus, course progress and evaluation payloads, and downloads and opens test certificates.
 * One lazily created instance holds the application context, the database adapters and a REST
 * client used for the user-answer requests. The public request methods return at once; results
 * arrive in callbacks or HttpTask handlers that chain further requests, for example submission,
 * then syllabus refresh, then either a question refetch or an answer fetch.
 */
package de.fenrivio.clixMobile.testplayer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import de.fenrivio.clixMobile.base.ModuleBase;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.course.CourseModule;
import de.fenrivio.clixMobile.download.DownloadManager;
import de.fenrivio.clixMobile.download.DownloadManagerListener;
import de.fenrivio.clixMobile.download.DownloadManagerUtils;
import de.fenrivio.clixMobile.media.DBMediaAdapter;
import de.fenrivio.clixMobile.media.MediaModule;
import de.fenrivio.clixMobile.service.CXMProperties;
import de.fenrivio.clixMobile.service.HTTPUtils;
import de.fenrivio.clixMobile.service.HttpRequest;
import de.fenrivio.clixMobile.service.data.HttpTask;
import de.fenrivio.clixMobile.service.data.tables.DBAssessmentAdapter;
import de.fenrivio.clixMobile.service.data.tables.DBControlTagAdapter;
import de.fenrivio.clixMobile.service.data.tables.course.Course;
import de.fenrivio.clixMobile.service.data.tables.course.DBCoursesAdapter;
import de.fenrivio.clixMobile.service.data.tables.qti.DBQTIAdapter;
import de.fenrivio.clixMobile.service.data.tables.qti.DBQTISolutionAdapter;
import de.fenrivio.clixMobile.service.eMediaDataState;
import de.fenrivio.clixMobile.service.rest.RestApiStructure;
import de.fenrivio.clixMobile.service.rest.retrofit.RestApiService;
import de.fenrivio.clixMobile.service.rest.retrofit.RestClient;
import de.fenrivio.clixMobile.service.rest.retrofit.RestUtils;
import de.fenrivio.clixMobile.settings.MobilePolicyModule;
import de.fenrivio.clixMobile.tools.FileTools.FileHelper;
import de.fenrivio.clixMobile.tools.download.DownloadObserver.DownloadStatusListener;
import de.fenrivio.clixMobile.tools.download.MediaDataDownload;
import de.fenrivio.clixMobile.utils.URLUtils;
import de.fenrivio.clixrestdto.qti.RestControlTag;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public final class TestPlayerModule extends ModuleBase {
	
	/**
	 * Keys on a question object whose string value is an attachment URL; processQuestions replaces
	 * each such value with a local path and collects the original URL for download.
	 */
	private static final String[] keyAttachment = new String[] {
		"questionAttachment",
		"pictureURL"
	};
		 
	/**
	 * Keys naming arrays on a question; each element object may carry a RESPONSE_ATTACHMENT URL,
	 * which is rewritten and collected one level down in the same way.
	 */
	private static final String[] parentKeyAttachment = new String[] {
		"decisionRange",
		"dragElementItems",
		"dropTargetItems",
		"rowItems",
		"columnItems"
	};
	
	private static final String RESPONSE_ATTACHMENT = "responseAttachment";
	
	/**
	 * Weak references so a registered listener is not kept alive by this long-lived singleton; the
	 * copy-on-write list lets notifyDownloadFinished remove cleared entries while it iterates
	 * without a ConcurrentModificationException.
	 */
	private List<WeakReference<DownloadStatusListener>> mDownloadStatusListeners = new CopyOnWriteArrayList<WeakReference<DownloadStatusListener>>();
	
	private Context mContext;

	private DBQTIAdapter mDBQTIAdapter;
    private DBQTISolutionAdapter mDBQTISolutionAdapter;
    private DBAssessmentAdapter mDBAssessmentAdapter;
	
    private static TestPlayerModule instance;	
	private final RestClient<RestApiService> restClient;
	private final RestApiService restApiService;

    /**
     * Private, so instances come only from getInstance; the QTI and solution adapters are opened
     * here with the given context before any request can use them.
     */
    private TestPlayerModule(Context applicationContext) {

        mContext = applicationContext;
        mDBQTIAdapter = DBQTIAdapter.getInstance();
        mDBQTIAdapter.open(applicationContext);
        mDBQTISolutionAdapter = DBQTISolutionAdapter.getInstance();
        mDBQTISolutionAdapter.open(applicationContext);
        mDBAssessmentAdapter = DBAssessmentAdapter.getInstance(applicationContext);
        restClient = new RestClient<>(applicationContext.getApplicationContext(), "");
        restApiService = restClient.getRestApiService();
    }
	
	public DBQTIAdapter getDBQTIAdapter() {

        return mDBQTIAdapter;
    }
	public DBQTISolutionAdapter getDBQTISolutionAdapter() {
		return mDBQTISolutionAdapter;
	}
	/**
	 * Synchronized so concurrent first calls still create a single instance; on later calls the
	 * context argument is ignored and the first caller's context stays in use.
	 */
	public static synchronized TestPlayerModule getInstance(Context applicationContext) {
		if(instance == null) {
		    instance = new TestPlayerModule(applicationContext);			
		}
		return instance;
	}

	/**
	 * Does nothing when isMobileComp reports false for the course and test. On success the body is
	 * processed as type 0 (test), then the media row is marked synced and the syllabus list
	 * updated even when the body was null. A null adapter, as requestSubmitTest passes, suppresses
	 * both the UI refresh and the failure toast.
	 */
	public void requestQuestionsForAssessment(final int courseId, final int testId, final String language, final RecyclerView.Adapter data) {

        if (!mDBAssessmentAdapter.isMobileComp(courseId, testId)) {
            return;
        }

        // Example: testId 42 and language "en" give "/restapi/lms/tests/42/questions?language=en";
        // the language is appended without encoding.
        String path = String.format("/restapi/lms/tests/%1$s/questions", testId) + "?language=" + language;

		RestUtils.getInstance().getAsync(mContext, path, new Callback<String>() {
            @Override
            public void success(final String restQtiStr, final Response response) {
                if(restQtiStr != null) {
                    processQuestions(courseId, testId, language, restQtiStr, 0, false);
                }
				DBMediaAdapter.getInstance(mContext).updateMedia(courseId, testId, eMediaDataState.eMEDIA_SYNCED.ordinal());
				DownloadManager.getInstance().updateSyllabusList(testId);
                if(data != null) {
					data.notifyDataSetChanged();
                }
			}
            @Override
            public void failure(RetrofitError error) {
                if(data != null) {
                    Toast.makeText(mContext, "Failed to fetch questions from the server, please try again.", Toast.LENGTH_SHORT).show();
                }
                // The failure is reported under the test id, so download listeners for that entry
                // see it as failed.
                DownloadManager.getInstance().postMediaDownloadStatus(testId, DownloadManagerListener.CompletionStatus.FAILED);
                Log.e(getClass().getName(), error.getMessage(), error);
            }
        });
		
	}
	
	/**
	 * Feedback counterpart of requestQuestionsForAssessment. Here a null body skips all success
	 * handling, so unlike the test path the media row is not marked synced and the adapter is not
	 * refreshed.
	 */
	public void requestQuestionsForFeedback(final int courseId, final int feedbackId,
											String language, final RecyclerView.Adapter adapterView) {
		if (!mDBAssessmentAdapter.isMobileComp(courseId, feedbackId)) {
			return;
		}
		String path = String.format("/restapi/lms/feedbacks/%1$s/questions", feedbackId) + "?language=" + language;
		final String finalLanguage = language;
		RestUtils.getInstance().getAsync(mContext, path, new Callback<String>() {
			@Override
			public void success(String data, Response response) {
				if (data != null) {
					processFeedbackQuestionsSuccess(data, courseId, feedbackId, finalLanguage, adapterView);
				}
			}

			@Override
			public void failure(RetrofitError error) {
				if (adapterView != null) {
					Toast.makeText(mContext, "Failed to fetch questions from the server, please try again.",
							Toast.LENGTH_SHORT).show();
				}
				DownloadManager.getInstance().postMediaDownloadStatus(
						feedbackId, DownloadManagerListener.CompletionStatus.FAILED);
				Log.e(getClass().getName(), error.getMessage(), error);
			}
		});
	}

	/**
	 * Stores the questions as type 1 (feedback); only when the feedback is already evaluated are
	 * the user's answers fetched as well, before the media row is marked synced and the list
	 * refreshed.
	 */
	private void processFeedbackQuestionsSuccess(String data, int courseId, int feedbackId,
												 String language, RecyclerView.Adapter adapterView) {

		processQuestions(courseId, feedbackId, language, data, 1, false);
		if (mDBAssessmentAdapter.isEvaluated(courseId, feedbackId)) {
			requestFeedbackAnswers(courseId, feedbackId, language);
		}
		DBMediaAdapter.getInstance(mContext).updateMedia(courseId, feedbackId, eMediaDataState.eMEDIA_SYNCED.ordinal());
		DownloadManager.getInstance().updateSyllabusList(feedbackId);
		if (adapterView != null) {
			adapterView.notifyDataSetChanged();
		}
	}

	/**
	 * Returns the rewritten JSON, or null if parsing fails. type is 0 for tests and 1 for
	 * feedbacks, as the callers pass it. With isForceUpdated the database write is skipped and the
	 * caller works with the returned string. The test is marked updated unless parsing fails.
	 */
	String processQuestions(int courseId, int testId, String language, String restQtiStr, int type, boolean isForceUpdated) {
		// A set, so an attachment URL referenced by several questions or elements is collected,
		// and downloaded, once.
		Set<String> attachmentsList = new HashSet<String>();
		String jsonString = null;
		try {
			// A body that is not a JSON object or lacks a "questions" array throws here, so null
			// is returned, nothing is stored and the test is not marked updated.
			JSONObject json = new JSONObject(restQtiStr);		   		
			JSONArray jsonArray = json.getJSONArray("questions");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject questionJson = jsonArray.getJSONObject(i);
				
				// Both loops mutate questionJson in place, which is why json.toString() below
				// already carries the local paths.
				for (String string : keyAttachment) {
					processAttachment(questionJson, attachmentsList, string, testId);
				}
				
				for (String parent : parentKeyAttachment) {
					processSubKeyAttachment(questionJson, attachmentsList, parent, RESPONSE_ATTACHMENT, testId);
				}
			}
			jsonString = json.toString();
		} catch (JSONException e) {
			Log.e(getClass().getName(), e.getMessage(), e);
			return null;
		}
		
		// With attachments, downloadAttachments stores the rewritten JSON; without them no key was
		// rewritten, so the received string is stored unchanged.
		if (!attachmentsList.isEmpty()) {
			downloadAttachments(testId, language, type, attachmentsList, jsonString, isForceUpdated);
		} else {
			if (!isForceUpdated) {
				// When updateQTI reports false for this language, type and id, a new row is
				// created instead.
				if (!mDBQTIAdapter.updateQTI(language, type, testId,  restQtiStr)) {
					mDBQTIAdapter.createQTI(language, type, testId,  restQtiStr);
				}
			}
		}
		
		// Runs as soon as downloads have been started, not when they finish.
		mDBAssessmentAdapter.updateTest(courseId, testId, true);
		
		return jsonString;
	}

	/**
	 * An absent key is skipped. A JSONException is logged and only this key is skipped, so the
	 * other keys and questions are still processed.
	 */
	private void processAttachment(JSONObject questionJson, Set<String> attachmentsList, String keyAttachment, int testId) {
		String url;
		try {
			if (questionJson.has(keyAttachment)) {
				url = questionJson.getString(keyAttachment);
				// The value is rewritten before the URL is added, so a URL is collected only when
				// its rewrite succeeded.
				questionJson.put(keyAttachment, calculateLocalUrl(testId, url));
				attachmentsList.add(url);
			}
		} catch (JSONException e) {
			Log.e(getClass().getName(), e.getMessage(), e);
		}
	}

	/**
	 * A key present but not holding an array makes getJSONArray throw, skipping the whole array;
	 * an element that is not an object stops processing of the remaining elements of that array.
	 */
	private void processSubKeyAttachment(JSONObject questionJson, Set<String> attachmentsList, String keyAttachment, String subKeyAttachment, int testId) {
		try {
			if (questionJson.has(keyAttachment)) {
				JSONArray jsonResponseArray = questionJson.getJSONArray(keyAttachment);
				JSONObject responseJson;
				
				for (int ii = 0; ii < jsonResponseArray.length(); ii++) {
					responseJson = jsonResponseArray.getJSONObject(ii);
					
					processAttachment(responseJson, attachmentsList, subKeyAttachment, testId);
				}
			}
		} catch (JSONException e) {
			Log.e(getClass().getName(), e.getMessage(), e);
		}
	}

	/**
	 * Joins the root folder path with the media sub-path for the test and the URL's last path
	 * segment. Example: "media/img/a.png" yields the segment "a.png"; a URL without '/' gives
	 * lastIndexOf -1, so substring(0) keeps the whole string.
	 */
	private String calculateLocalUrl(int testId, String url) {
		return CXMProperties.getInstance(mContext).getSDClixRootFolderPath()+
				MediaDataDownload.getMediaFileSubPath(testId, url.substring(url.lastIndexOf('/') + 1));
	}

	private void downloadAttachments(final int testId, final String language, final int type, final Set<String> attachmentsList, final String jsonString, final boolean isForceUpdated) {
		
		// A test id of 0 skips creating the per-test download directory.
		if(testId != 0){
			String testDirPath = CXMProperties.getInstance(mContext).getSDClixRootFolderPath()+
											MediaDataDownload.getDownloadSubPath()+"/"+testId;
			File testDir = new File(testDirPath);
			if(!testDir.exists())
				testDir.mkdirs();
		}
		
		// The JSON is stored before any download starts, so even when policy forbids downloads the
		// stored questions already point to local paths.
		if(!isForceUpdated){
			// store the qti before downloading its attachments
			if(!mDBQTIAdapter.updateQTI(language, type, testId,  jsonString)){
				mDBQTIAdapter.createQTI(language, type, testId,  jsonString);
			}
		}
		
		// When policy forbids downloading, only a message is shown and no attachment is fetched.
		if (!MobilePolicyModule.allowedToDLD(mContext)) {
			MobilePolicyModule.showNotAllowedMessage(mContext);
		} else {
			// idx follows the set's iteration order, which a HashSet does not tie to question
			// order.
			int idx = 0;
			String serverURL = RestApiStructure.getInstance(mContext).getDataServerUrl();
			for (String attachment : attachmentsList) {
				downloadAttachment(idx, attachment, DownloadManagerUtils.buildDestination(mContext, attachment, testId), serverURL);
				idx++;
			}
		}
	}
	
	/**
	 * Null or empty URLs are skipped. A URL that does not start with "http" is treated as relative
	 * and joined to the data server URL before the download is queued.
	 */
	private void downloadAttachment(int idx, String attachment, String destinationPath, String serverURL) {
		
		if(attachment != null && !"".equals(attachment)){
			if(!attachment.startsWith("http") && !attachment.startsWith("https")){
				attachment = URLUtils.concatPathElements(serverURL, attachment);
			}
			
			DownloadManager.getInstance().startDownload(idx, attachment, destinationPath);
		}
	}
			
	/**
	 * Marks the solution as pending submission, PUTs the stored answers and, on a non-null
	 * response, runs the post-submission chain. When authorization is restored the whole method
	 * runs again, re-reading the answers at that point.
	 */
	public void requestSubmitTest(final int courseId, final int testId, final int qtiId, final String language) {

        // This flag stays set until handleTestSubmissionResponse or requestDetailEvaluationData
        // clears it, so a null response leaves it set.
        mDBQTISolutionAdapter.setToSubmit(qtiId, true);

		// Example: course 3 and test 42 give "/restapi/lms/courses/3/tests/42/useranswers", which
		// getRestRequestUrl then turns into the request URL.
		String path = String.format("/restapi/lms/courses/%1$s/tests/%2$s/useranswers", Integer.toString(courseId),
                Integer.toString(testId));
        path = HTTPUtils.getRestRequestUrl(mContext, path);

        DBQTISolutionAdapter qtiSolutionAdapter = DBQTISolutionAdapter.getInstance();
		String answers = qtiSolutionAdapter.fetchAnswers(qtiId);
		
		HttpRequest httpRequest = new HttpRequest(HTTPUtils.RequestMethod.PUT, path, new ArrayList<>(), answers, mContext);

		HttpTask stringRequestTask = new HttpTask(httpRequest) {

			@Override
			public void handleResponse(String responseMessage) {
			    if(responseMessage != null) {
                    // The answers are deleted and the flag cleared inside this call before the
                    // media state is reset.
                    handleTestSubmissionResponse(responseMessage, courseId, qtiId);
		            DBMediaAdapter.getInstance(mContext).setStatePending(testId, courseId, 0);

		            //if the assessment is Test Series, then request the other tests
		            boolean isTestSeries = isTestSeries(courseId, testId);

		            // A test series refetches its questions with a null adapter, so no UI refresh
		            // or toast happens; any other test fetches its evaluation data into the media
		            // payload.
		            if(isTestSeries) {
                        requestQuestionsForAssessment(courseId, testId, language, null);

                    }
                    else{
                        requestDetailEvaluationData(courseId, testId, qtiId, false);
                    }
                }
			}

            @Override
            public void handleAuthorizationRestored() {
                // retry the submission
                requestSubmitTest(courseId, testId, qtiId, language);
            }

		};
		stringRequestTask.setAuthorizationHeader(HTTPUtils.generateAuthToken(mContext));
		// The thread-pool executor lets this request run alongside other AsyncTasks instead of
		// queuing behind them on the default serial executor.
		stringRequestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
	}

    /**
     * Shows the raw server response as a toast when non-empty, clears the pending flag, deletes
     * the local answers and refreshes syllabus and progress using the course language, or "" when
     * the course is not in the database.
     */
    private void handleTestSubmissionResponse(String responseMessage, int courseId, int qtiId) {
	    //display response as a toast
        if(responseMessage != null && responseMessage.length() > 0) {
            Toast.makeText(mContext, responseMessage, Toast.LENGTH_SHORT).show();
        }

        mDBQTISolutionAdapter.setToSubmit(qtiId, false);
        // Clear Answers
        mDBQTISolutionAdapter.deleteAnswers(qtiId);

        String language = "";
        Course course = DBCoursesAdapter.getInstance(mContext).getById(courseId);
        if (course != null) {
            language = course.getLanguage();
        }

        requestAssessmentAndFeedbackResults(courseId, language, responseMessage);
    }

    /**
     * The response text is forwarded to the syllabus request; course progress is requested right
     * after, without waiting for the syllabus.
     */
    private void requestAssessmentAndFeedbackResults(int courseId, String language, String responseMessage) {
        MediaModule mediaModule = MediaModule.getInstance(mContext);
        mediaModule.requestCourseSyllabus(courseId, language, null, responseMessage);

        // update Course Progress
        CourseModule courseModule = CourseModule.getInstance(mContext);
        courseModule.requestCourseProgress(courseId);
    }

    /**
     * Same PUT flow as requestSubmitTest against the feedback path. No retry on restored
     * authorization is defined here; when there is no connection a branded offline message is
     * shown and the pending flag stays set.
     */
    public void requestSubmitFeedback(final int courseId, final int feedbackId, final int qtiId) {

        mDBQTISolutionAdapter.setToSubmit(qtiId, true);

        String path = String.format("/restapi/lms/courses/%1$s/feedbacks/%2$s/useranswers", Integer.toString(courseId),
                Integer.toString(feedbackId));
        path = HTTPUtils.getRestRequestUrl(mContext, path);

        DBQTISolutionAdapter qtiSolutionAdapter = DBQTISolutionAdapter.getInstance();
        String answers = qtiSolutionAdapter.fetchAnswers(qtiId);

        HttpRequest httpRequest = new HttpRequest(HTTPUtils.RequestMethod.PUT, path, new ArrayList<>(), answers, mContext);

        HttpTask stringRequestTask = new HttpTask(httpRequest) {

            @Override
            public void handleResponse(String responseMessage) {
                // As with the test submission, a null response skips the success handling.
                if (responseMessage != null) {
                    handleSubmitFeedbackResponse(feedbackId, courseId, qtiId);
                    DBMediaAdapter.getInstance(mContext).setStatePending(feedbackId, courseId, 0);
                }
            }

            @Override
            public void handleNoConnection() {
                String noConnectionMessage = Branding.getBrandedText("qti_feedback_offline_submission_msg");
                Toast.makeText(mContext, noConnectionMessage, Toast.LENGTH_SHORT).show();
            }

        };
        stringRequestTask.setAuthorizationHeader(HTTPUtils.generateAuthToken(mContext));
        stringRequestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    /**
     * Fills the branded message by replacing "!feedback name!" and "!course name!" with the quoted
     * titles; for a feedback "Survey" in course "Intro" the toast contains "Survey" and "Intro"
     * with quotes. Unlike the test path the local answers are not deleted; the server copy is
     * fetched afterwards.
     */
    private void handleSubmitFeedbackResponse(int feedbackId, int courseId, int qtiId) {
        String responseToUserMsg = Branding.getBrandedText("qti_feedback_evaluated_msg");
        String feedbackName = DBMediaAdapter.getInstance(mContext).fetchMediaTitle(feedbackId, courseId);
        String courseName = DBCoursesAdapter.getInstance(mContext).fetchCourseTitle(courseId);
        responseToUserMsg = responseToUserMsg.replace("!feedback name!", "\"" + feedbackName + "\"");
        responseToUserMsg = responseToUserMsg.replace("!course name!", "\"" + courseName + "\"");

        //display the message as a toast
        Toast.makeText(mContext, responseToUserMsg, Toast.LENGTH_SHORT).show();

        mDBQTISolutionAdapter.setToSubmit(qtiId, false);
        // Update Course Syllabus
        String language = "";

        Course course = DBCoursesAdapter.getInstance(mContext).getById(courseId);

        if (course != null) {
            language = course.getLanguage();
        }

        requestAssessmentAndFeedbackResults(courseId, language, responseToUserMsg);

        // get the updated answers of the feedback
        requestDetailEvaluationData(courseId, feedbackId, qtiId, true);

    }

    /**
     * Clears the pending flag, then requests the user answers through restApiService, choosing the
     * feedback or test type from isFeedback; a non-null body is stored as the media payload for
     * this course and id.
     */
    private void requestDetailEvaluationData(final int courseId, final int testId, int qtiId, final boolean isFeedback) {
        mDBQTISolutionAdapter.setToSubmit(qtiId, false);
        String path;
        if (isFeedback) {
            path = String.format("/restapi/lms/courses/%1$s/feedbacks/%2$s/useranswers", Integer.toString(courseId),
                    Integer.toString(testId));
        } else {
            path = String.format("/restapi/lms/courses/%1$s/tests/%2$s/useranswers", Integer.toString(courseId),
                    Integer.toString(testId));
        }

        RestApiService.StringCallback callback = new RestApiService.StringCallback() {
            @Override
            public void success(String response, Response response2) {
                if(response != null) {
                    DBMediaAdapter.getInstance(mContext).updatePayload(courseId, testId, response);
                }
            }
        };

        restApiService.getQTIUserAnswers(courseId, testId, isFeedback ? RestApiService.QTIType.feedbacks : RestApiService.QTIType.tests, callback);
    }

    /**
     * Looks up the QTI id by language and feedback id, stores the returned answers as its solution
     * with update-then-create, and then notifies the registered download listeners.
     */
    public void requestFeedbackAnswers(final int courseId, final int feedbackId, final String language) {

        String path = String.format("/restapi/lms/courses/%1$s/feedbacks/%2$s/useranswers", Integer.toString(courseId),
                Integer.toString(feedbackId));
        path = HTTPUtils.getRestRequestUrl(mContext, path);

        RestApiService.StringCallback callback = new RestApiService.StringCallback() {
            @Override
            public void success(String responseMessage, Response response2) {
                if(responseMessage != null) {
                    int qtiId = mDBQTIAdapter.fetchQTIId(language,  feedbackId);
                    if(!mDBQTISolutionAdapter.updateQTISolution(responseMessage, courseId, 0, qtiId)) {
                        mDBQTISolutionAdapter.createQTISolution(responseMessage, courseId, 0, qtiId);
                    }
                    notifyDownloadFinished();

                }
            }
        };
        restApiService.getQTIUserAnswers(courseId, feedbackId, RestApiService.QTIType.feedbacks, callback);
    }

    /**
     * Requests the certificate as a stream; the ids go along as name/value pairs with the path
     * template, and the language as a header, where a null language becomes the text "null"
     * through string concatenation. A null stream deletes any stored certificate file for this
     * test and course.
     */
    void downloadAssessmentCertificate(final Context context, final int courseId, final int testId,
                                       String language) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("courseId", Integer.toString(courseId)));
        nameValuePairs.add(new BasicNameValuePair("testId", Integer.toString(testId)));

        String pathTemplate = "/restapi/lms/courses/{courseId}/tests/{testId}/certificate";
        String path = HTTPUtils.getRestRequestUrl(mContext, pathTemplate, nameValuePairs);

        List<NameValuePair> httpHeaders = new ArrayList<>();
        httpHeaders.add(new BasicNameValuePair("language", language + ""));

        HttpRequest httpRequest = new HttpRequest(HTTPUtils.RequestMethod.GET, path, httpHeaders, "", context);

        HttpTask stringRequestTask = new HttpTask(httpRequest, true) {
            @Override
            public void handleResponseStream(InputStream responseStream) {
                if(responseStream != null) {
                    requestCertificateFileSync(context, courseId, testId, responseStream);

                }
                else{
                    FileHelper.deleteCertificate(testId, courseId, context);
                }
            }

        };
        stringRequestTask.setAuthorizationHeader(HTTPUtils.generateAuthToken(mContext));
        stringRequestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);

    }

    /**
     * Writes the stream to the certificate file through MediaDataDownload. On finish the file is
     * opened, on cancel the listener detaches itself, and on failure a branded toast is posted to
     * the UI thread, which requires context to be an Activity.
     */
    private void requestCertificateFileSync(final Context context, final int courseId, final int testId, InputStream responseStream) {
        final MediaDataDownload download = new MediaDataDownload(testId, responseStream, courseId, context, true);
        download.addDownloadStatusListener(new DownloadStatusListener() {

            @Override
            public void notifyDownloadFinished() {
                onNotifyDownloadFinished(download, this, context, courseId, testId);

            }

            @Override
            public void notifyDownloadCancelled() {
                download.removeDownloadStatusListener(this);

            }

            @Override
            public void notifyDownloadFailed() {
                ((Activity)context).runOnUiThread(new Runnable() {
                    public void run() {
                        String certificateErrorMessage = Branding.getBrandedText("certificate_error");
                        Toast.makeText(mContext, certificateErrorMessage, Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
        download.doDownload();
    }

    /**
     * Removes the listener first so this handler does not fire again. The extension of the
     * certificate path, without its dot, picks the MIME type; the file is offered through a
     * FileProvider URI with read permission, and FLAG_ACTIVITY_NO_HISTORY keeps the viewer out of
     * the back stack. If no app can handle it, a toast is shown.
     */
    private void onNotifyDownloadFinished(MediaDataDownload download, DownloadStatusListener downloadStatusListener, Context context, int courseId, int testId) {
        try {
            download.removeDownloadStatusListener(downloadStatusListener);
            String extension = fileExt(CXMProperties.getInstance(mContext).getSDClixRootFolderPath()
                    + MediaDataDownload.getFileSubPathForCertificate
                    (courseId, testId), context).substring(1);
            MimeTypeMap mtm = MimeTypeMap.getSingleton();
            String type = mtm.getMimeTypeFromExtension(extension);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.setDataAndType(FileProvider.getUriForFile(
                    context,
                    "com.accaglobal.mobilelearning.fileprovider",
                    new File(CXMProperties.getInstance(mContext).getSDClixRootFolderPath()
                            + MediaDataDownload.getFileSubPathForCertificate
                            (courseId, testId))
                    ),
                    type
            );
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (ActivityNotFoundException noActivityException) {
            Log.e(getClass().getName(), noActivityException.getMessage(), noActivityException);
            Toast.makeText(context, "No application to open this file !", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Stored tag ids are used as ordinals of RestControlTag, so each id must lie within its
     * values; for ids [2, 5] the names of values()[2] and values()[5] are collected and searched
     * for "REFRESHTESTSERIE".
     */
    private boolean isTestSeries(int courseId, int testId) {

        /**
         *  Checks whether the control tags of the test contain the test series tag
         */
        DBControlTagAdapter dbControlTagAdapter = DBControlTagAdapter.getInstance(mContext);
        int[] tagIds = dbControlTagAdapter.fetchTestTags(courseId, testId);

        JSONArray tagNames = new JSONArray();

        for (long id : tagIds) {

            tagNames.put(RestControlTag.values()[(int) id].name());
        }

        int noOfTagNames = tagNames.length();
        boolean isTestSeries = false;
        for (int i = 0; i < noOfTagNames; i++) {
            try {
                if ("REFRESHTESTSERIE".equals(tagNames.get(i))) {
                    isTestSeries = true;
                    break;
                }
            } catch (JSONException e) {
                Log.e(getClass().getName(), e.getMessage(), e);
                // A JSONException ends the search and the method reports false unless a match came
                // earlier.
                break;
            }
        }
        return isTestSeries;
    }

    /**
     * Gets a string link and returns its lower-case file extension including the leading dot,
     * or null if the link has none
     *
     * @param link      String of link to media file
     */
    private String fileExt(String link, Context context) {
        // Example: "/sd/cert/file.PDF?x=1" loses the query to "/sd/cert/file.PDF", takes ".PDF"
        // and returns ".pdf"; "a.b/c" takes ".b/c" and is cut at '/' to ".b". A '%' cuts the same
        // way.
        String result = link;
        if (result.indexOf("?") > -1) {
            result = result.substring(0, result.indexOf("?"));
        }
        if (result.lastIndexOf(".") == -1) {
            return null;
        } else {
            result = result.substring(result.lastIndexOf("."));
            if (result.indexOf("%") > -1) {
                result = result.substring(0, result.indexOf("%"));
            }
            if (result.indexOf("/") > -1) {
                result = result.substring(0, result.indexOf("/"));
            }
            // Lower-casing uses the locale of the current resource configuration.
            return result.toLowerCase(context.getResources().getConfiguration().locale);
        }
    }

    /**
     * Iterates the copy-on-write snapshot; listeners whose references were cleared are removed on
     * the way, the rest are notified.
     */
    private void notifyDownloadFinished() {
        for(WeakReference<DownloadStatusListener> statusListenRef : mDownloadStatusListeners) {
            DownloadStatusListener responseHandler = statusListenRef.get();
            if(responseHandler != null) {
                responseHandler.notifyDownloadFinished();
            }
            else{
                mDownloadStatusListeners.remove(statusListenRef);
            }
        }
    }
}
