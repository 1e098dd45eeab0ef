package app.call;

import org.webrtc.PeerConnection;

import java.util.ArrayList;

/**
 * Per-connection state. tracks and receivers start empty, and observer starts null and is the only
 * reassignable field.
 */
public final class PeerConnectionHolder {
   public final boolean initiator;
   public final PeerConnection peerConnection;
   public final ArrayList receivers;
   public final X6.d_2 statsCollector;
   public final int streamId;
   public P6.C_2 observer;
   public final ArrayList tracks;

   public PeerConnectionHolder(PeerConnection peerConnection, int streamId, boolean initiator) {
      this.peerConnection = peerConnection;
      this.streamId = streamId;
      this.initiator = initiator;
      this.tracks = new ArrayList();
      this.receivers = new ArrayList();
      this.statsCollector = new X6.d_2();
   }
}
