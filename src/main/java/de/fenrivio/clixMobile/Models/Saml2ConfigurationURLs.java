package de.fenrivio.clixMobile.Models;

import java.util.ArrayList;
import java.util.Map;

/**
 * Gson-mapped "configurationURLs" list of an authentication mode: one {"name", "url"} entry each.
 */
public class Saml2ConfigurationURLs extends ArrayList<Map<String, String>>
{
}
