/*
 * Groups one PeerConnection with its stream id and an initiator flag. The two IceCandidate lists,
 * tracks and receivers, start empty, and statsCollector is a Mutex created unlocked. observer is
 * the only field that can be reassigned, and it stays null until something sets it.
 */
package app.call;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;

import java.util.ArrayList;

public final class PeerConnectionHolder {
   public final boolean initiator;
   public final PeerConnection peerConnection;
   public final ArrayList<IceCandidate> receivers;
   public final Mutex statsCollector;
   public final int streamId;
   public Job observer;
   public final ArrayList<IceCandidate> tracks;

   public PeerConnectionHolder(PeerConnection peerConnection, int streamId, boolean initiator) {
      this.peerConnection = peerConnection;
      this.streamId = streamId;
      this.initiator = initiator;
      this.tracks = new ArrayList<>();
      this.receivers = new ArrayList<>();
      this.statsCollector = MutexKt.Mutex(false);
   }
}
