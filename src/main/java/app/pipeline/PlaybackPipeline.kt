/*
 * Keeps at most one running playback flow and starts each new request through one of two lazily
 * built helpers that share the same six dependencies. Starting a request cancels the previous
 * flow, records the new one, and then starts it with the listener, which may be null.
 */
package app.pipeline

import app.auth4.SessionStore
import app.cache.objectbox.DaoRegistry
import app.zenralix.MvpdSettings
import app.playback3.PlaybackRouter
import app.playback2.PlaybackPipeline as PlayVideoFlow
import app.preferences.AppSettings
import app.video.config.VideoConfigProvider
import playback.PlaybackData
import playback.PlaybackStarter
import playback2.VideoLoaderFactory

class PlaybackPipeline(private val appSettings : AppSettings, private val accessSettings : SessionStore, private val passSettings : MvpdSettings, private val daoRegistry : DaoRegistry, private val videoResolverProvider : VideoLoaderFactory, private val videoConfigurationProvider : VideoConfigProvider)
{
   private var currentFlow : PlaybackStarter? = null
   /**
    * Built on the first startResolving call and reused for every later call.
    */
   private val pipelineLazy = lazy<PlayVideoFlow> {
      PlayVideoFlow(
         appSettings,
         accessSettings,
         passSettings,
         daoRegistry,
         videoResolverProvider,
         videoConfigurationProvider
      )
   }

   /**
    * Built on the first startPlayback call and reused afterwards.
    */
   private val resolverLazy = lazy<PlaybackRouter> {
      PlaybackRouter(
         appSettings,
         accessSettings,
         passSettings,
         daoRegistry,
         videoResolverProvider,
         videoConfigurationProvider
      )
   }

   private val pipeline : PlayVideoFlow
      private get()
      {
         return pipelineLazy.value
      }

   private val resolver : PlaybackRouter
      private get()
      {
         return resolverLazy.value
      }

   private fun replaceFlow(playVideoFlow : PlaybackStarter, playbackData : PlaybackData, pipelineListener : PlaybackListener?)
   {
      // The old flow is cancelled before the new one is stored and started. When the same helper
      // is chosen again, that same instance is cancelled and then restarted.
      if (currentFlow != null)
      {
         currentFlow!!.cancel()
      }
      currentFlow = playVideoFlow
      playVideoFlow.start(playbackData, pipelineListener)
   }

   fun startPlayback(playbackData : PlaybackData, pipelineListener : PlaybackListener?)
   {
      replaceFlow(resolver, playbackData, pipelineListener)
   }

   fun startResolving(playbackData : PlaybackData, pipelineListener : PlaybackListener?)
   {
      replaceFlow(pipeline, playbackData, pipelineListener)
   }
}
