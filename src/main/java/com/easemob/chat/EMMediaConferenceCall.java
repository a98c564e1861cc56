/*
 * Looks up and joins media rooms over the current XMPP connection, then runs one native audio
 * session at a time. getMediaRooms and joinMediaRoom each send an IQ and wait up to Smack's reply
 * timeout for the answer with the same packet ID; a missing or error reply becomes an
 * XMPPException. A successful join passes fields of the reply to startStream, which creates the
 * AVNative session only when none exists. stopStream unregisters that session by the stored
 * conference ID and clears it, so a later start can run again.
 */
package com.easemob.chat;

import com.easemob.audio.AVNative;
import com.easemob.audio.IGxStatusCallback;
import com.easemob.chat.core.XmppConnectionManager;
import com.easemob.chat.core.b;
import com.easemob.util.EMLog;

import java.util.List;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;

public class EMMediaConferenceCall {
	
	private static String TAG = EMMediaConferenceCall.class.getSimpleName();
	
	/**
	 * Created lazily by getInstance under the class lock and shared by all callers.
	 */
	private static EMMediaConferenceCall instance = null;
	/**
	 * Non-null exactly while a stream is registered; startStream and stopStream both check it.
	 */
	private AVNative avNative = null;
	/**
	 * Conference ID of the running stream, kept so stopStream can unregister it.
	 */
	private String confId = null;
	
	/**
	 * 获取全局的默认实例
	 */
	public synchronized static EMMediaConferenceCall getInstance() {
        if (instance == null) {
            instance = new EMMediaConferenceCall();
        }
        return instance;
    }
	
    /**
     * 获取场区列表
     */
	public  List<b.b_2>  getMediaRooms() throws XMPPException {
		
		if (!XmppConnectionManager.getInstance().isConnected()) {
		    throw new XMPPException("server is not connected!");
		}
		
		final XMPPConnection connection = XmppConnectionManager.getInstance().getConnection();
		
		b b0 = b.a();
		b0.setFrom(EMChatConfig.getInstance().APPKEY + "_" + EMChatManager.getInstance().getCurrentUser() + "@" + EMChatConfig.getInstance().getDomain());
		b0.setTo(EMChatConfig.getInstance().getDomain());
		
		// The collector is created before sending so a fast reply is not missed; matching on
		// packet ID and IQ type filters out other traffic.
		PacketCollector collector = connection.createPacketCollector(
				new AndFilter(new PacketIDFilter(b0.getPacketID()),
						new PacketTypeFilter(IQ.class)));
		
		connection.sendPacket(b0);
		IQ response = (IQ) collector.nextResult(SmackConfiguration
				.getPacketReplyTimeout());

		// Cancelled on every path, including a timeout, so the collector is released.
		collector.cancel();

		if (response == null) {
			throw new XMPPException("No response from server.");
		}

		if (response.getType() == IQ.Type.ERROR) {
			throw new XMPPException(response.getError());
		}

		// The cast assumes the reply was parsed as type b; any other IQ type throws
		// ClassCastException.
		final b bResult = (b) response;

		return bResult.e();
	}
	
	/**
	 * 加入场区
	 */
	public void joinMediaRoom(String roomId) throws XMPPException {
	
		if (!XmppConnectionManager.getInstance().isConnected()) {
		    throw new XMPPException("server is not connected!");
		}
		
		final XMPPConnection connection = XmppConnectionManager.getInstance().getConnection();
		
		b b0 = b.a(roomId);
		PacketCollector collector = connection.createPacketCollector(
	            new AndFilter(new PacketIDFilter(b0.getPacketID()), 
	            new PacketTypeFilter(IQ.class)));
		
		connection.sendPacket(b0);

		IQ response = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
		collector.cancel();
		
		if (response == null) {
		    throw new XMPPException("No response from server.");
		} 
		else if (response.getType() == IQ.Type.ERROR) {
		    throw new XMPPException(response.getError());
		} 
		else {
			b bResult = (b) response;
			// Text that is not a number makes Integer.valueOf throw NumberFormatException, and
			// then no stream starts.
			startStream("0.0.0.0", 88888, roomId, Integer.valueOf(bResult.b()).shortValue(), bResult.d(), Integer.valueOf(bResult.c()));
		}
	}
	
	public void startStream(String host, int port, final String confId, short sessId, String encKey, int mediaMode) {
	
		// While a stream is active, further calls do nothing, and their confId is ignored.
		if (avNative == null) {
		
			this.confId = confId;
			avNative = new AVNative();
			
			IGxStatusCallback cb = new IGxStatusCallback() {
				
				@Override
				public void updateStatus(int statCode) {
					EMLog.i(TAG, "call back status : " + String.valueOf(statCode));
				}
			};
			avNative.register(cb, EMChatConfig.getInstance().getApplicationContext(), port, host, mediaMode, encKey, confId, sessId, "", true);
			avNative.setFullDuplexSpeech(confId);
		}
	}
	
	public void stopStream() {
	    EMLog.d(TAG, "try to stop the stream");
		// With no active stream, this method only logs.
		if (avNative != null) {
			avNative.unregister(confId);
			avNative = null;
			EMLog.d(TAG, "the stream was stopped");
		}
	}
}
