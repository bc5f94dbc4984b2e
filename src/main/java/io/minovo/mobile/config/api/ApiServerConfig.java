/*
 * Holds the parsed list of API servers and chooses among them by id, by URL prefix or by default,
 * optionally preferring a test server. ConfigHolder calls validate after parsing. It ensures that
 * the default id names a listed server and that every listed server is valid. The lookups that
 * fall back to the default rely on this.
 */
package io.minovo.mobile.config.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.minovo.mobile.config.ConfigException;
import io.minovo.mobile.config.base.Config;

import java.util.List;

public class ApiServerConfig extends Config {

    public boolean authEnabled;
    public List<ApiServer> apiServers;
    public String defaultApiServer;
    public String defaultTestApiServer;

    private boolean useTestApi = false;

    public boolean isPdfMapsServiceEnabled;

    @Override
    public void validate() {
        if (this.defaultApiServer == null || this.defaultApiServer.isEmpty()) {
            throw new ConfigException("defaultApiServer is missing, null or empty");
        }
        boolean defaultApiServerFound = false;
        // Every server is checked, not only the default. Duplicate ids are accepted, and lookups
        // return the first match.
        for (ApiServer apiServer : apiServers) {
            if (!apiServer.isValid()) {
                throw new ConfigException("Invalid api server configuration: "
                        + (apiServer.id == null ? "<null>" : apiServer.id));
            }

            if (defaultApiServer.equals(apiServer.id)) {
                defaultApiServerFound = true;
            }
        }

        // An empty server list also ends up here, since no default can then be found.
        if (!defaultApiServerFound) {
            throw new ConfigException("defaultApiServer not found in the list of api servers");
        }
    }

    @NonNull
    public ApiServer getDefaultApiServer() {
        ApiServer server = null;
        // The test server is used only when test mode is on and its id matches a listed server;
        // otherwise the production default is returned.
        if (useTestApi && defaultTestApiServer != null) {
            server = getApiServerById(defaultTestApiServer);
        }
        if (server == null) {
            server = getApiServerById(defaultApiServer);
        }
        return server;
    }

    @Nullable
    public ApiServer getApiServerById(@NonNull String id) {
        for (ApiServer apiServer : apiServers) {
            if (id.equals(apiServer.id)) {
                return apiServer;
            }
        }
        return null;
    }

    @NonNull
    public ApiServer getApiServerOrDefault(@NonNull String id) {
        ApiServer apiServer = getApiServerById(id);
        if (apiServer != null) {
            return apiServer;
        }
        return getDefaultApiServer();
    }

    /**
     * Returns the first server in list order whose base URL is a prefix of the argument, not the
     * longest match. With servers "a/" then "a/b/", the input "a/b/c" picks "a/".
     */
    public ApiServer findBestMatchingApiServer(@NonNull String baseApiUrlStr) {
        for (ApiServer apiServer : apiServers) {
            String apiServerUrl = apiServer.baseApiUrl.url;
            if (baseApiUrlStr.startsWith(apiServerUrl)) {
                return apiServer;
            }
        }

        return getDefaultApiServer();
    }

    public void setUseTestApi(boolean useTestApi) {
        this.useTestApi = useTestApi;
    }

}
