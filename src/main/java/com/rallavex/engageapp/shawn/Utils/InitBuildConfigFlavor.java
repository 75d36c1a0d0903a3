/*
 * Sets the app's server addresses, cache switch and portal name at construction, choosing a debug
 * server or the domain of one tenant selected from a table. initFlavors runs first because it
 * writes FLAVOR_BASE_DOMAIN, which the release branch of the constructor then copies into
 * BASE_DOMAIN. From BASE_DOMAIN the constructor derives ROOT_DOMAIN by stripping the "/nuSource/"
 * suffix and BASE_URL by adding "api/v1/". Everything is written straight onto the passed App
 * fields, and the object keeps no result of its own beyond the lookup table.
 */
package com.rallavex.engageapp.shawn.Utils;

import com.rallavex.engageapp.App;

import java.util.HashMap;

/**
 * Has no output besides its side effects on the App passed to the constructor.
 */
public class InitBuildConfigFlavor {

    boolean isDebug;
    App app;

    /**
     * Maps a tenant key to a one-element array whose first element is the tenant's base domain
     * ending in "/nuSource/"; only element 0 is read.
     */
    private HashMap<String, String[]> flavors;

    /**
     * The order matters: initFlavors must fill FLAVOR_BASE_DOMAIN before the release branch reads
     * it, and initPortalName runs last.
     */
    public InitBuildConfigFlavor(App app) {
        this.app = app;
        initFlavors();

        // Debug builds ignore the tenant table and point at a fixed debug server, with caching
        // off.
        if (app.isDebug) {
            app.BASE_DOMAIN = "http://www.debug-portal.example/nuSource/";
            app.ROOT_DOMAIN = app.BASE_DOMAIN.replace("/nuSource/", "");

            // Cache stays disabled in debug builds
            app.enableCache = false;
        } else {
            // FLAVOR_BASE_DOMAIN was set by initFlavors from the selected table entry, so the
            // release domain comes entirely from that entry.
            app.BASE_DOMAIN = app.FLAVOR_BASE_DOMAIN;
            app.ROOT_DOMAIN = app.BASE_DOMAIN.replace("/nuSource/", "");
            app.enableCache = true;
        }

        app.BASE_URL = app.BASE_DOMAIN + "api/v1/";

        // Runs after the domains are set but does not read them; the portal name depends only on
        // isDebug.
        initPortalName();
    }

    /**
     * Builds the tenant table, then sets FLAVOR_BASE_DOMAIN and FLAVOR_BASE_URL on the App from
     * the debug server or from the one selected entry.
     */
    private void initFlavors() {
        flavors = new HashMap<>();

        // Each entry follows the same shape: a unique key and a domain ending in "/nuSource/",
        // which the stripping and URL building rely on.
        flavors.put("RallavexMain", new String[]{"https://tenant001.example/nuSource/"});
        flavors.put("TestApp", new String[]{"https://tenant002.example/nuSource/"});
        flavors.put("SamarthAcademy", new String[]{"https://tenant003.example/nuSource/"});
        flavors.put("MeritClass", new String[]{"https://tenant004.example/nuSource/"});
        flavors.put("PremierTuition", new String[]{"https://tenant005.example/nuSource/"});
        flavors.put("AspiringClasses", new String[]{"https://tenant006.example/nuSource/"});
        flavors.put("AlphaMaths", new String[]{"https://tenant007.example/nuSource/"});
        flavors.put("AMSCInstitute", new String[]{"https://tenant008.example/nuSource/"});
        flavors.put("OnlineStudyPoint", new String[]{"https://tenant009.example/nuSource/"});
        flavors.put("Skae", new String[]{"https://tenant010.example/nuSource/"});
        flavors.put("QuantumLeap", new String[]{"https://tenant011.example/nuSource/"});
        flavors.put("InfiniteSchoolOfLearning", new String[]{"https://tenant012.example/nuSource/"});
        flavors.put("EdumindSkills", new String[]{"https://tenant013.example/nuSource/"});
        flavors.put("MockDrill", new String[]{"https://tenant014.example/nuSource/"});
        flavors.put("LakesCareerPoint", new String[]{"https://tenant015.example/nuSource/"});
        flavors.put("SamvitTutorials", new String[]{"https://tenant016.example/nuSource/"});
        flavors.put("MapleLearningHub", new String[]{"https://tenant017.example/nuSource/"});
        flavors.put("UniqueTutorials", new String[]{"https://tenant018.example/nuSource/"});
        flavors.put("BrightLineInstitute", new String[]{"https://tenant019.example/nuSource/"});
        flavors.put("OnlineStudyZone", new String[]{"https://tenant020.example/nuSource/"});
        flavors.put("SuryaSikshaMandir", new String[]{"https://tenant021.example/nuSource/"});
        flavors.put("ChemophilicAcademy", new String[]{"https://tenant022.example/nuSource/"});
        flavors.put("MateIndia", new String[]{"https://tenant023.example/nuSource/"});
        flavors.put("EduWizz", new String[]{"https://tenant024.example/nuSource/"});
        flavors.put("ExcelComputerInstitute", new String[]{"https://tenant025.example/nuSource/"});
        flavors.put("SuperLeaderAcademy", new String[]{"https://tenant026.example/nuSource/"});
        flavors.put("ShakyamuniEducations", new String[]{"https://tenant027.example/nuSource/"});
        flavors.put("Eduvertex", new String[]{"https://tenant028.example/nuSource/"});
        flavors.put("NLPWellnessCoach", new String[]{"https://tenant029.example/nuSource/"});
        flavors.put("ChemistryRocks", new String[]{"https://tenant030.example/nuSource/"});
        flavors.put("ChemophilicEducation", new String[]{"https://tenant031.example/nuSource/"});
        flavors.put("FastTech", new String[]{"https://tenant032.example/nuSource/"});
        flavors.put("FinTechStudies", new String[]{"https://tenant033.example/nuSource/"});
        flavors.put("Mathophilic", new String[]{"https://tenant034.example/nuSource/"});
        flavors.put("AchieversAcademy", new String[]{"https://tenant035.example/nuSource/"});
        flavors.put("CedarMathAcademy", new String[]{"https://tenant036.example/nuSource/"});
        flavors.put("BirchStudyHouse", new String[]{"https://tenant037.example/nuSource/"});
        flavors.put("SkyllMe", new String[]{"https://tenant038.example/nuSource/"});
        flavors.put("TinkerMojo", new String[]{"https://tenant039.example/nuSource/"});
        flavors.put("Momentum", new String[]{"https://tenant040.example/nuSource/"});
        flavors.put("DelhiSuper30", new String[]{"https://tenant041.example/nuSource/"});
        flavors.put("KhungaAcademy", new String[]{"https://tenant042.example/nuSource/"});
        flavors.put("SquadOnline", new String[]{"https://tenant043.example/nuSource/"});
        flavors.put("PhysicsFoundation", new String[]{"https://tenant044.example/nuSource/"});
        flavors.put("RKMClasses", new String[]{"https://tenant045.example/nuSource/"});
        flavors.put("Onedayers", new String[]{"https://tenant046.example/nuSource/"});
        flavors.put("AccountingMinds", new String[]{"https://tenant047.example/nuSource/"});
        flavors.put("JChemistry", new String[]{"https://tenant048.example/nuSource/"});
        flavors.put("KVClasses", new String[]{"https://tenant049.example/nuSource/"});
        flavors.put("ShepsPioneer", new String[]{"https://tenant050.example/nuSource/"});
        // This entry and RealChemistry use the http scheme; whatever scheme is stored is copied as
        // is into every derived URL.
        flavors.put("GradeMaster", new String[]{"http://tenant051.example/nuSource/"});
        flavors.put("SaraswatiEducare", new String[]{"https://tenant052.example/nuSource/"});
        flavors.put("SamarthEducare", new String[]{"https://tenant053.example/nuSource/"});
        flavors.put("RealChemistry", new String[]{"http://tenant054.example/nuSource/"});
        flavors.put("CogniznR", new String[]{"https://tenant055.example/nuSource/"});
        flavors.put("Klassroom", new String[]{"https://tenant056.example/nuSource/"});
        flavors.put("OakTutorials", new String[]{"https://tenant057.example/nuSource/"});
        flavors.put("ValmikiGroup", new String[]{"https://tenant058.example/nuSource/"});
        flavors.put("Jupiiter", new String[]{"https://tenant059.example/nuSource/"});
        flavors.put("PineAcademyHall", new String[]{"https://tenant060.example/nuSource/"});
        flavors.put("AVROnlineClasses", new String[]{"https://tenant061.example/nuSource/"});
        flavors.put("ArjunaEducation", new String[]{"https://tenant062.example/nuSource/"});
        flavors.put("GuruDrona", new String[]{"https://tenant063.example/nuSource/"});
        flavors.put("ASCTraining", new String[]{"https://tenant064.example/nuSource/"});
        flavors.put("LevelUp", new String[]{"https://tenant065.example/nuSource/"});
        flavors.put("WillowCoaching", new String[]{"https://tenant066.example/nuSource/"});
        flavors.put("AcademicGlobal", new String[]{"https://tenant067.example/nuSource/"});
        flavors.put("Intellia", new String[]{"https://tenant068.example/nuSource/"});
        flavors.put("Omotec", new String[]{"https://tenant069.example/nuSource/"});
        flavors.put("Trendway", new String[]{"https://tenant070.example/nuSource/"});
        flavors.put("ElmCommerceSchool", new String[]{"https://tenant071.example/nuSource/"});
        flavors.put("ASFInstitute", new String[]{"https://tenant072.example/nuSource/"});
        flavors.put("Vertex", new String[]{"https://tenant073.example/nuSource/"});
        flavors.put("ARJInternational", new String[]{"https://tenant074.example/nuSource/"});
        flavors.put("EduAsia", new String[]{"https://tenant075.example/nuSource/"});
        flavors.put("AhamAathmaVidyalaya", new String[]{"https://tenant076.example/nuSource/"});
        flavors.put("RGElearning", new String[]{"https://tenant077.example/nuSource/"});
        flavors.put("CareerPowerKanpur", new String[]{"https://tenant078.example/nuSource/"});
        flavors.put("SanskaarELearning", new String[]{"https://tenant079.example/nuSource/"});
        flavors.put("SritechAcademy", new String[]{"https://tenant080.example/nuSource/"});
        flavors.put("PISRaichur", new String[]{"https://tenant081.example/nuSource/"});
        flavors.put("SuperLifeSkills", new String[]{"https://tenant082.example/nuSource/"});
        flavors.put("Eduviar", new String[]{"https://tenant083.example/nuSource/"});
        flavors.put("SSVK", new String[]{"https://tenant084.example/nuSource/"});
        flavors.put("DPSR", new String[]{"https://tenant085.example/nuSource/"});
        flavors.put("IconScienceHub", new String[]{"https://tenant086.example/nuSource/"});
        flavors.put("Learnys", new String[]{"https://tenant087.example/nuSource/"});
        flavors.put("AspenEdu", new String[]{"https://tenant088.example/nuSource/"});
        flavors.put("SBES", new String[]{"https://tenant089.example/nuSource/"});
        flavors.put("LarchScholars", new String[]{"https://tenant090.example/nuSource/"});
        flavors.put("TheDiploma", new String[]{"https://tenant091.example/nuSource/"});
        flavors.put("EduAsiaSchools", new String[]{"https://tenant092.example/nuSource/"});
        flavors.put("VJPsGABBUR", new String[]{"https://tenant093.example/nuSource/"});
        flavors.put("Educkera", new String[]{"https://tenant094.example/nuSource/"});
        flavors.put("IRobochakra", new String[]{"https://tenant095.example/nuSource/"});
        flavors.put("Aavishkar", new String[]{"https://tenant096.example/nuSource/"});
        flavors.put("AccelAcademy", new String[]{"https://tenant097.example/nuSource/"});
        flavors.put("Udbhav", new String[]{"https://tenant098.example/nuSource/"});
        flavors.put("Vidyavahini", new String[]{"https://tenant099.example/nuSource/"});
        flavors.put("Edufliks", new String[]{"https://tenant100.example/nuSource/"});
        flavors.put("Fatahelmasr", new String[]{"https://tenant101.example/nuSource/"});
        flavors.put("UniqueSchoolELearning", new String[]{"https://tenant102.example/nuSource/"});
        flavors.put("Graspar", new String[]{"https://tenant103.example/nuSource/"});
        flavors.put("SchoolOfUniversalLearning", new String[]{"https://tenant104.example/nuSource/"});
        flavors.put("Athens", new String[]{"https://tenant105.example/nuSource/"});
        flavors.put("MathematicalAcademy", new String[]{"https://tenant106.example/nuSource/"});
        flavors.put("Globalbusinessschool", new String[]{"https://tenant107.example/nuSource/"});
        flavors.put("Vyoma", new String[]{"https://tenant108.example/nuSource/"});
        flavors.put("DataTrainedEducation", new String[]{"https://tenant109.example/nuSource/"});
        flavors.put("CFSA", new String[]{"https://tenant110.example/nuSource/"});
        flavors.put("Acaster", new String[]{"https://tenant111.example/nuSource/"});
        flavors.put("Fuel", new String[]{"https://tenant112.example/nuSource/"});
        flavors.put("ChemTalks", new String[]{"https://tenant113.example/nuSource/"});
        // Keys are distinct, so this entry and Momentum both stay in the map even though they hold
        // the same domain.
        flavors.put("MomentumNew", new String[]{"https://tenant040.example/nuSource/"});
        // Holds the same domain as Edufliks; only the key differs.
        flavors.put("Ekalasaala", new String[]{"https://tenant100.example/nuSource/"});
        flavors.put("MomentumEduServe", new String[]{"https://tenant114.example/nuSource/"});
        flavors.put("Edufoc", new String[]{"https://tenant115.example/nuSource/"});
        flavors.put("EdvisionLabs", new String[]{"https://tenant116.example/nuSource/"});
        flavors.put("Examup", new String[]{"https://tenant117.example/nuSource/"});

        // The selected tenant is fixed by this key. The key must match an entry exactly; otherwise
        // get returns null and the release branch throws NullPointerException on
        // selectedFlavor[0].
        String[] selectedFlavor = flavors.get("Klassroom");
        if (app.isDebug) {
            app.FLAVOR_BASE_DOMAIN = "http://www.debug-portal.example/nuSource/";
            app.FLAVOR_BASE_URL = app.FLAVOR_BASE_DOMAIN + "api/v1";
        } else {
            // Only in release builds does the looked-up entry decide the domain; in debug,
            // selectedFlavor is fetched but not read.
            app.FLAVOR_BASE_DOMAIN = selectedFlavor[0];
            app.FLAVOR_BASE_URL = selectedFlavor[0] + "api/v1";
        }
    }


    /**
     * Set separately from the tenant selection above, so changing the selected key leaves this
     * name unchanged.
     */
    private void initPortalName() {
        if (app.isDebug) {
            app.PORTAL_NAME = "rallavex";
        } else {
            app.PORTAL_NAME = "klassroom";
        }
    }
}
