/*
 * Builds an About screen fragment that fills branded captions and shows the app version, API
 * version, files folder, build details and versions of bundled plugins. onCreateView runs a fixed
 * sequence: findViews comes first, because every later step writes to the fields it assigns;
 * captions and click listeners come next, then the three update steps. Tapping the address opens
 * the branded web address in a browser. The other two links open LicensesFragment, in license mode
 * or in privacy-policy mode. Plugin versions are read from manifest files in the app's assets.
 */
package de.fenrivio.clixMobile.appinfo;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.base.FragmentBase;
import de.fenrivio.clixMobile.branding.Branding;

import java.io.IOException;
import java.io.InputStream;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

public class AppInfo extends FragmentBase {
    /**
     * Listed first among the plugins, with a fixed version instead of one read from assets.
     */
    public static final String PLUGIN_REST_DTO = "clix-rest-dto";

    //@formatter:off
    private TextView labelRevisionNumber, labelRepository, labelBuildDate,
            labelAppVersion, labelAppFolder;

    private TextView labelApiVersion;

    private TextView labelPlugins;

    private TextView labelSoftwareInformation;

    private TextView labelUsedLibraries;

    //@formatter:on

    private TextView privacyPolicy;

    private TextView address;

    private TextView libraries;

    /**
     * Asset folder names under Artifacts, probed in this order by updatePluginsInformation; a
     * component without a readable INFO.TXT is left out of the list.
     */
    private static String[] pluginsNames =
            new String[]{"UTFP", "ScoPlayer", "TrainingPlayer", "Dashboard", "Competencies"};

    private TextView apiVersion;

    private TextView plugins;

    private TextView buildDate;

    private TextView repository;

    private TextView revisionNumber;

    private TextView appVersion;

    private TextView appFolder;

    private TextView title;

    private TextView subtitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.app_info, container, false);

        // Must precede all other steps, since they dereference the fields set here; an id missing
        // from the layout leaves a null field that fails later.
        findViews(view);

        initializeLabels();

        initializeListeners();

        updateStaticInformation();
        updateDynamicInformation();
        updatePluginsInformation();

        return view;
    }

    /**
     * Views with the label prefix hold captions; the other views show values or act as links.
     */
    private void findViews(View view) {
        labelAppVersion = (TextView) view.findViewById(R.id.AboutAppVersion);
        labelApiVersion = (TextView) view.findViewById(R.id.AboutApiVersion);
        labelRevisionNumber = (TextView) view.findViewById(R.id.AboutRevisionNumber);
        labelBuildDate = (TextView) view.findViewById(R.id.AboutBuildDate);
        labelRepository = (TextView) view.findViewById(R.id.AboutRepositoryPath);
        labelAppFolder = (TextView) view.findViewById(R.id.AboutFolder);
        labelPlugins = (TextView) view.findViewById(R.id.AboutPluginsSection);
        labelSoftwareInformation =
                (TextView) view.findViewById(R.id.AboutSoftwareInformationSection);
        labelUsedLibraries = (TextView) view.findViewById(R.id.AboutUsedLibrariesSection);

        title = (TextView) view.findViewById(R.id.info_page_imc_title);
        subtitle = (TextView) view.findViewById(R.id.info_page_imc_subtitle);
        address = (TextView) view.findViewById(R.id.info_page_imc_address);

        appVersion = (TextView) view.findViewById(R.id.info_page_app_version);
        apiVersion = (TextView) view.findViewById(R.id.info_page_api_version);
        revisionNumber = (TextView) view.findViewById(R.id.info_page_revision_number);
        appFolder = (TextView) view.findViewById(R.id.info_page_app_folder);
        buildDate = (TextView) view.findViewById(R.id.info_page_build_date);
        repository = (TextView) view.findViewById(R.id.info_page_repository);
        libraries = (TextView) view.findViewById(R.id.info_page_libraries);
        plugins = (TextView) view.findViewById(R.id.info_page_plugins);
        privacyPolicy = (TextView) view.findViewById(R.id.info_page_privacy_policy);
    }

    private void initializeListeners() {
        address.setOnClickListener(view -> {
            String url = "http://" + Branding.getBrandedText("AboutWebAddress");
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        });

        // The first flag adds a Close button; the last flag false selects the license text, while
        // true on the privacy link selects the policy.
        libraries.setOnClickListener(
                v -> LicensesFragment.displayLicensesFragment(getFragmentManager(), true, false));

        privacyPolicy.setOnClickListener(
                v -> LicensesFragment.displayLicensesFragment(getFragmentManager(), true, true));
    }

    /**
     * Branded texts passed through Html.fromHtml may carry markup; the address is wrapped in u
     * tags so it reads as a link.
     */
    private void initializeLabels() {
        title.setText(Branding.getBrandedText("AboutTitle"));
        subtitle.setText(Branding.getBrandedText("AboutSubtitle"));
        address.setText(Html.fromHtml(
                "<u>" + Branding.getBrandedText("AboutWebAddress") + "</u>"));

        labelAppVersion.setText(Branding.getBrandedText("AboutAppVersion"));
        labelApiVersion.setText(Branding.getBrandedText("AboutApiVersion"));
        labelRevisionNumber.setText(Branding.getBrandedText("AboutRevisionNumber"));
        labelBuildDate.setText(Branding.getBrandedText("AboutBuildDate"));
        labelRepository.setText(Branding.getBrandedText("AboutRepositoryPath"));
        labelAppFolder.setText(Branding.getBrandedText("AboutFolder"));

        labelPlugins.setText(Branding.getBrandedText("AboutPluginsSection"));
        labelSoftwareInformation
                .setText(Branding.getBrandedText("AboutSoftwareInformationSection"));
        labelUsedLibraries.setText(Branding.getBrandedText("AboutUsedLibrariesSection"));
        libraries.setText(
                Html.fromHtml(Branding.getBrandedText("AboutLicenseAgreementSection")));
        privacyPolicy.setText(Html.fromHtml(Branding.getBrandedText("PrivacyPolicy")));
    }

    /**
     * Looks up this app's own package to get its versionName; if the lookup throws
     * NameNotFoundException, the text Undefined is shown instead.
     */
    private void updateStaticInformation() {
        String appVersionValue;
        try {
            PackageManager manager = getActivity().getPackageManager();
            String packageName = getActivity().getPackageName();
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            appVersionValue = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(getClass().getName(), e.getMessage(), e);
            appVersionValue = "Undefined";
        }
        appVersion.setText(appVersionValue);
        // Fixed string, not queried from any server.
        apiVersion.setText("2.1.0 - 14.4.0");
    }

    private void updateDynamicInformation() {
        // Path of the app-private internal files directory, resolved at runtime.
        String appFolderValue = getActivity().getFilesDir().toString();
        appFolder.setText(appFolderValue);
        // The remaining build fields are fixed literals.
        repository.setText("RV/CLIX-ANDROID-3.26.2");
        buildDate.setText("Fri Jul 16 11:53:28 EEST 2021");
        revisionNumber.setText("#4213");
    }

    /**
     * Produces one "name: version" line per entry, for example "Dashboard: " followed by the
     * version and a newline. The REST DTO line is always present, so the text is never empty.
     */
    private void updatePluginsInformation() {
        AssetManager assetManager = getActivity().getAssets();
        StringBuilder sb = new StringBuilder(50);

        appendPlugin(sb, PLUGIN_REST_DTO, "14.9.0.0");

        for (String component : pluginsNames) {
            // For Dashboard this opens Artifacts/Dashboard/INFO.TXT.
            String manifestLocation = "Artifacts/" + component + "/INFO.TXT";

            try (InputStream manifestStream = assetManager.open(manifestLocation)) {
                // INFO.TXT is parsed as a JAR manifest. If its Implementation-Version main
                // attribute is absent, getValue returns null and the line reads "Dashboard: null".
                Manifest manifest = new Manifest(manifestStream);
                Attributes mainAttributes = manifest.getMainAttributes();
                String componentSpecVersion =
                        mainAttributes.getValue(Attributes.Name.IMPLEMENTATION_VERSION);

                appendPlugin(sb, component, componentSpecVersion);
            } catch (IOException e) {
                // Component not bundled or its manifest unreadable
            }
        }
        plugins.setText(sb);
    }

    private void appendPlugin(StringBuilder sb, String component, String componentSpecVersion) {
        sb.append(component).append(": ").append(componentSpecVersion).append('\n');
    }
}
