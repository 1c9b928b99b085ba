/*
 * Keeps an MQTT client subscribed to one topic and turns the bytes it receives into push messages.
 * publishArrived appends each payload to a shared 256000-byte buffer. A thread started by the
 * constructor reads framed records from that buffer, each a PUSH_MSG_COMMAND header followed by
 * msgLen body bytes, and passes messages for known devices to the MqttInterface listener. Both
 * sides guard the buffer and its read and write indices with this object's monitor; ConnectServer
 * must be called separately to connect.
 */
package com.beldevo.network;

import com.ibm.mqtt.IMqttClient;
import com.ibm.mqtt.MqttClient;
import com.ibm.mqtt.MqttException;
import com.ibm.mqtt.MqttPersistenceException;
import com.ibm.mqtt.MqttSimpleCallback;

import java.io.IOException;

class MQTTConnection implements MqttSimpleCallback
{
    // MQTT 使用的TCP端口号
    private static final int    MQTT_BROKER_PORT_NUM    = 1883;
    // MQTT 保活时间
    private static final short  MQTT_KEEP_ALIVE         = 60 * 15;
	private static final String MQTT_HOST               = "192.168.8.251";  
    private static final String MQTT_CLIENT_ID          = "beltalia";  
    // MQTT 订阅的按照服务质量
    private final static int[] MQTT_QUALITIES_OF_SERVICE = {0}; 

    public static final int MESSAGE_COMMAND_SIZE = PUSH_MSG_COMMAND.GetStructSize();
    /**
     * Capacity of m_DataBuffer; a header's msgLen is also capped at this minus the header size.
     */
    private static final int MAX_VALUE = 256000;

    // MQTT 连接字符
    private String              m_strMqttConnSpe   = null;
    // MQTT Client ID
    private String              m_strClientID      = null;
    // MQTT 连接
    private IMqttClient         m_iMqttClient = null;
    private MqttInterface       m_iMqttInterface = null;

    public String m_strSingleID = null;
    private boolean m_bPushRunnable = false;

    public MQTTConnection( MqttInterface iMqttInterface )
    {
        m_iMqttInterface = iMqttInterface;
		// The broker is a setting (system properties beltalia.mqtt.host / .port) over the fixed address.
		m_strMqttConnSpe   = "tcp://" + System.getProperty( "beltalia.mqtt.host", MQTT_HOST ) + "@" + Integer.getInteger( "beltalia.mqtt.port", MQTT_BROKER_PORT_NUM ) ;
		// The client id is the shared single id with "17" appended; the topic subscribed below is
		// MQTT_CLIENT_ID, not this id.
		m_strClientID      = PushMessageService.m_strSingleID + String.valueOf( 17 );
		// Field initializers run before this body, so the runnable and buffer already exist when
		// the thread starts, and parsing runs before any connection is made.
		new Thread( m_iPushMessageRunnable ).start();
    }

    public void ConnectServer()
    {
        try
        {
            // The client is created once and reused, including after DisConnectServer, which does
            // not clear it.
            if ( m_iMqttClient == null )
                {
                    m_iMqttClient = MqttClient.createMqttClient( m_strMqttConnSpe, null );
                }
                if ( m_iMqttClient != null )
                {
                    // Connects with the clean-start flag false; the handler is registered and the
                    // subscription made only after this returns, since subscribeToTopic does
                    // nothing for an unconnected client.
                    m_iMqttClient.connect( m_strClientID, false, MQTT_KEEP_ALIVE );
                    System.out.println("beltalia----mqtt connect succ");

                    // register this client app has being able to receive messages
                    m_iMqttClient.registerSimpleHandler( this );
                    // Subscribe to the fixed client topic.
					subscribeToTopic( MQTT_CLIENT_ID );

					if(m_iMqttInterface != null){
						// The listener hears true only after connect and subscribe both succeed;
						// an MqttException from any of these steps reports false instead.
						m_iMqttInterface.ConnectState( true);
					}
		        }
        }
        catch ( MqttException e )
        {
			System.out.println("beltalia----mqtt connect failed");
			if(m_iMqttInterface != null){
            	m_iMqttInterface.ConnectState( false);
			}
            e.printStackTrace();
        }
    }

    /**
     * Subscribe to the given topic if the client is connected.
     */
    private void subscribeToTopic( String topicName) throws MqttException{
        // Check to ensure sure that this client object really is connected to the server
        if (m_iMqttClient == null || !m_iMqttClient.isConnected()) {
            // There was a problem

        } else {
		    String[] topics = {topicName};
		    // One quality of service per topic, so the QoS array matches the topics array in
		    // length.
		    m_iMqttClient.subscribe(topics, MQTT_QUALITIES_OF_SERVICE );
        }
    }

    public void DisConnectServer()
    {
        try
        {
            if ( m_iMqttClient != null )
            {
                m_iMqttClient.disconnect();
            }
        }
        catch ( MqttPersistenceException e )
        {
            e.printStackTrace();
        }
    }

    @Override
    public void connectionLost() throws Exception
    {
        // Called by the client when the link drops: disconnect, then report false; no reconnect is
        // attempted here.
        DisConnectServer();
        if(m_iMqttInterface != null)
            m_iMqttInterface.ConnectState( false );
    }
	
    @Override
    public synchronized void publishArrived( String topic, byte[] iBufferSource, int iBufferSizeTmp, boolean retained ) throws Exception 
    {
        // The whole array is appended and iBufferSizeTmp is not used; synchronized so the parser
        // never sees the indices mid-update.
        int iBufferLength = iBufferSource.length;

        // When the new bytes would reach the end, unread bytes first move to the front. Example:
        // write 255000, read 254900, 2000 new bytes: the 100 unread bytes go to 0..99 and the
        // payload to 100..2099, so write becomes 2100 and read becomes 0.
        if(m_iDataWriteIndex + iBufferLength >= MAX_VALUE)
        {
            System.out.println("数据量已满，删除已用过的数据 m_iDataWriteIndex = " + m_iDataWriteIndex + ",m_iDataReadIndex = " + m_iDataReadIndex + ",iBufferLength = " + iBufferLength);
            int iUnreadLen = m_iDataWriteIndex - m_iDataReadIndex;
            byte[] iBuffer = new byte[iUnreadLen];
            System.arraycopy(m_DataBuffer,m_iDataReadIndex, iBuffer, 0 ,iUnreadLen);
            System.arraycopy(iBuffer, 0, m_DataBuffer, 0 ,iUnreadLen);
            System.arraycopy(iBufferSource, 0, m_DataBuffer, iUnreadLen,iBufferLength);

            m_iDataWriteIndex = iUnreadLen + iBufferLength;
            m_iDataReadIndex = 0;

        }
        else
        {
            System.arraycopy(iBufferSource, 0, m_DataBuffer, m_iDataWriteIndex,iBufferLength);
            m_iDataWriteIndex += iBufferLength;
        }
    }

    /**
     * Bytes from m_iDataReadIndex up to m_iDataWriteIndex have been received but not yet parsed.
     */
    private byte[] m_DataBuffer = new byte[MAX_VALUE];
    private int m_iDataReadIndex = 0;
    private int m_iDataWriteIndex = 0;
    // 从缓冲区中解析推送消息
    private Runnable m_iPushMessageRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Set true here and checked on each pass; the loop also ends if a header cannot be
            // deserialized.
            m_bPushRunnable = true;
            while(m_bPushRunnable)
            {
                // publishArrived moves the unread bytes to the front of the buffer: it waits while a
                // message is read, and takes its turn while this waits for more bytes
                synchronized (MQTTConnection.this)
                {

                    // Snapshot the indices; no other thread can change them until this block calls
                    // wait, and each pass takes a fresh snapshot.
                    int iDataWriteIndex = m_iDataWriteIndex;
                    int iDataReadIndex = m_iDataReadIndex;

                    // A full header must be buffered before it is decoded.
                    if(iDataWriteIndex - iDataReadIndex >= MESSAGE_COMMAND_SIZE)
                    {
                        PUSH_MSG_COMMAND iMsgCommand = null;
                        try {
                            iMsgCommand = PUSH_MSG_COMMAND.deserialize(m_DataBuffer,iDataReadIndex);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if(iMsgCommand == null)
                            break;

                        // A record starts with four '1' characters; any other header makes the
                        // parser drop every buffered byte and wait for new data.
                        if( iMsgCommand.HeaderFlag[0] == '1' && iMsgCommand.HeaderFlag[1] == '1' && iMsgCommand.HeaderFlag[2] == '1' && iMsgCommand.HeaderFlag[3] == '1')
                        {
                            // A negative length, or one that could never fit in the buffer, also
                            // drops all buffered bytes.
                            if(iMsgCommand.msgLen < 0 || iMsgCommand.msgLen > MAX_VALUE - MESSAGE_COMMAND_SIZE)
                            {
                                System.out.println("-------数据长度错误----------- m_iDataReadIndex = " + m_iDataReadIndex + ",msgLen = " + iMsgCommand.msgLen);
                                m_iDataReadIndex = m_iDataWriteIndex;
                            }
                            else if(iDataWriteIndex - iDataReadIndex >= (iMsgCommand.msgLen + MESSAGE_COMMAND_SIZE) )
                            {
                                PUSH_RECEIVE_MESSAGE_INFO iMessageInfo = null;
                                try{
                                    // Type 1 becomes a message of type 3 whose body is copied raw
                                    // into advertMsg, cut to that array's length; type 0 is
                                    // decoded as a structured body.
                                    if(iMsgCommand.msgType == 1)
                                    {
                                        iMessageInfo = new PUSH_RECEIVE_MESSAGE_INFO();
                                        iMessageInfo.msgType = 3;


                                        System.arraycopy(m_DataBuffer, iDataReadIndex + MESSAGE_COMMAND_SIZE, iMessageInfo.advertMsg, 0, Math.min( iMsgCommand.msgLen, iMessageInfo.advertMsg.length ) );

                                    }
                                    else if(iMsgCommand.msgType == 0)
                                    {
                                        iMessageInfo = PUSH_RECEIVE_MESSAGE_INFO.deserialize(m_DataBuffer, MESSAGE_COMMAND_SIZE+iDataReadIndex,iMsgCommand.msgLen);
                                    }

                                    if( m_iMqttInterface != null )
                                    {
    									DeviceItem iDeviceItem = null;
    									// The MAC bytes become an upper-case trimmed string,
    									// normalized by GetMacFormat and looked up; messages for
    									// unknown devices are dropped without notice.
    									String strMAC = new String(iMessageInfo.mac,"UTF-8").toUpperCase().trim();
    									iDeviceItem = GlobalUnit.m_GlobalItem.getDeviceItemFromMac( GlobalUnit.GetMacFormat( strMAC ) );
    									if( iDeviceItem != null )
    									{
    									    // The device's server name is attached before the
    									    // listener receives the message.
    									    iMessageInfo.m_strServerName = iDeviceItem.m_strServerName;
    										m_iMqttInterface.PublishArrived( iMessageInfo );
    									}
                                    }
                                }
                                catch(Exception e){
                                    e.printStackTrace();
                                }
                                // Advance past header and body even when parsing or the listener
                                // threw, so a bad record is skipped rather than retried. Example:
                                // read 0 and msgLen 40 give read = 40 + MESSAGE_COMMAND_SIZE.
                                m_iDataReadIndex = iDataReadIndex + iMsgCommand.msgLen + MESSAGE_COMMAND_SIZE;


                            }
                            else
                            {
                                try {
                                    MQTTConnection.this.wait(1);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }


                        }
                        else
                        {
                            System.out.println("-------数据头错误----------- m_iDataReadIndex = " + m_iDataReadIndex + "," + "," + iMsgCommand.HeaderFlag[0] + "," + iMsgCommand.HeaderFlag[1] + "," + iMsgCommand.HeaderFlag[2] + "," + iMsgCommand.HeaderFlag[3]);
                            m_iDataReadIndex = m_iDataWriteIndex;
                        }
                    }
                    else
                    {
                        try {
                            MQTTConnection.this.wait(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

        }

    };



}
