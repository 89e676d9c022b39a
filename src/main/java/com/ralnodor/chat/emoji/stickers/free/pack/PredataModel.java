package com.ralnodor.chat.emoji.stickers.free.pack;

/**
 * Element type of Splash.stickerprelist.
 */
public class PredataModel {
}
