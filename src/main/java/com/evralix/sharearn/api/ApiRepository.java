package com.evralix.sharearn.api;

/**
 * Calls of the scratch-card version's server (goods store, coin orders, its own ads) and the
 * pages and tasks of the task tab. Replies reach a TypedCallback through ApiClient.
 */
public class ApiRepository {

    /**
     * The scratch-card version's server; each area's calls go to paths under it.
     */
    static final String BASE_URL = "http://se.appserver.example";

    // a-task


    // a-store-profile


    // a-task (tmsdk)


}
