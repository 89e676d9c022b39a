/*
 * Holds one sticker's image path, such as hearts/4.webp, read from its database node.
 */
package com.ralnodor.chat.emoji.stickers.free.pack.WhatsAppBasedCode;

/**
 * One sticker of a pack, as stored in the database.
 */
public class AllStickersModel {

    public String image;
}
