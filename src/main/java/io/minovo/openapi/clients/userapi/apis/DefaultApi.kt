/*
 * Declares the user API's HTTP endpoints as a Retrofit service interface, covering favorites,
 * notification messages, topics and device token, and transit alert subscriptions and routes. Each
 * method is a suspend function, so it must be called from a coroutine. Each returns Retrofit's
 * Response wrapper, which carries the status code and a body that is null on non-success replies
 * instead of throwing. Paths are relative and resolve against the base URL of the Retrofit
 * instance that builds the implementation.
 */
package io.minovo.openapi.clients.userapi.apis

import io.minovo.openapi.clients.userapi.models.Favorites
import io.minovo.openapi.clients.userapi.models.NotificationTopic
import io.minovo.openapi.clients.userapi.models.NotificationTopicItem
import io.minovo.openapi.clients.userapi.models.Notifications
import io.minovo.openapi.clients.userapi.models.SaveFavoritesCommand
import io.minovo.openapi.clients.userapi.models.SendTokenRequest
import io.minovo.openapi.clients.userapi.models.TransitAlertRoute
import io.minovo.openapi.clients.userapi.models.TransitAlertSubscription
import io.minovo.openapi.clients.userapi.models.TransitAlertSubscriptionData
import io.minovo.openapi.clients.userapi.models.TransitAlertSubscriptions
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface DefaultApi {
    @POST("transit-alerts/subscriptions")
    suspend fun createTransitAlertSubscription(@Body transitAlertSubscriptionData: TransitAlertSubscriptionData): Response<TransitAlertSubscription>

    /**
     * Deleting messages is a POST with no body to a delete-messages path, not an HTTP DELETE.
     */
    @POST("notifications/delete-messages")
    suspend fun deleteNotifications(): Response<Unit>

    @DELETE("transit-alerts/subscriptions/{subscriptionId}")
    suspend fun deleteSubscription(@Path("subscriptionId") subscriptionId: String): Response<Unit>

    /**
     * Retrofit omits the If-Modified-Since header when ifModifiedSince is null, so a default call
     * sends an unconditional request.
     */
    @GET("favorites")
    suspend fun getFavorites(@Header("If-Modified-Since") ifModifiedSince: String? = null): Response<Favorites>

    @GET("notifications/topics")
    suspend fun getNotificationTopics(): Response<List<NotificationTopicItem>>

    /**
     * Paging uses offset and limit query parameters, and both are required.
     */
    @GET("notifications/messages")
    suspend fun getNotifications(@Query("offset") offset: Int, @Query("limit") limit: Int): Response<Notifications>

    @GET("transit-alerts/routes/{routeId}")
    suspend fun getRouteDetailsForTransitAlertSubscription(@Path("routeId") routeId: String): Response<TransitAlertRoute>

    @GET("transit-alerts/subscriptions")
    suspend fun getTransitAlertSubscriptions(): Response<TransitAlertSubscriptions>

    @PUT("favorites")
    suspend fun saveFavorites(@Body saveFavoritesCommand: SaveFavoritesCommand): Response<Unit>

    @POST("notifications/token")
    suspend fun sendToken(@Body sendTokenRequest: SendTokenRequest): Response<Unit>

    @POST("notifications/topics")
    suspend fun updateNotificationTopicSetting(@Body notificationTopic: NotificationTopic): Response<Unit>

    /**
     * Update takes the same TransitAlertSubscriptionData as create but returns no body, whereas
     * create returns the resulting TransitAlertSubscription.
     */
    @PUT("transit-alerts/subscriptions/{subscriptionId}")
    suspend fun updateTransitAlertSubscription(@Path("subscriptionId") subscriptionId: String , @Body transitAlertSubscriptionData: TransitAlertSubscriptionData): Response<Unit>

}
