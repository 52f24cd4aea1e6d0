/*
 * Frames are keyed by count in a sorted map, and poll takes whichever count is expected in each 20
 * ms slot and then moves on, so a frame that never came yields null but still uses up its slot.
 */
package com.ralvenex.cj1radioham;

import java.util.TreeMap;

/**
 * Orders P25 voice frames by count and releases one every 20 ms, starting 60 ms after the first
 * frame of a stream.
 */
final class P25Jitter {
    private final TreeMap<Integer,P25Frame.Voice> frames=new TreeMap<>();
    private int stream,expected=-1;
    private long start;

    synchronized void clear(){frames.clear();expected=-1;stream=0;start=0;}

    synchronized boolean offer(P25Frame.Voice voice,long now){
        if(expected<0||voice.stream!=stream){
            clear();
            stream=voice.stream;
            expected=voice.count;
            start=now+60;
        }
        // This is the distance ahead of expected in 24-bit count space. With expected 10, count 8
        // gives 0xfffffe, which counts as late and is dropped, and count 61 gives 51, which is too
        // far ahead.
        int distance=(voice.count-expected)&0x00ffffff;
        if(distance>0x007fffff||distance>50)return false;
        if(frames.size()>=50&&!frames.containsKey(voice.count))return false;
        frames.put(voice.count,voice);
        return true;
    }

    synchronized boolean due(long nowMillis){return expected>=0&&nowMillis>=start;}

    synchronized P25Frame.Voice poll(long nowMillis){
        if(!due(nowMillis))return null;
        P25Frame.Voice voice=frames.remove(expected);
        expected=(expected+1)&0x00ffffff;
        start+=20;
        return voice;
    }

    synchronized boolean queued(){return !frames.isEmpty();}
}
