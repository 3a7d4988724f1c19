/*
 * A named audio file from the app's ringtones assets. play streams it from the assets into a
 * supplied MediaPlayer. The two setAs methods register a copy in the ringtones folder from
 * RingtoneHelper with MediaStore and make it the system default ringtone or alarm. The title is
 * the file name without its extension, and it is updated whenever the file name is set.
 */
package com.garnenix.birthdayvideomaker;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.garnenix.birthday.videomaker.R;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FilenameUtils;

public class Ringtone {

    public String audioFilename;
    public String title;

    public Ringtone(String aAudioFileName) {
        this.audioFilename = aAudioFileName;
        this.title = FilenameUtils.removeExtension(aAudioFileName);
    }

    public String getAudioFilename() {
        return this.audioFilename;
    }

    public void setAudioFilename(String aRingtoneFilename) {
        this.audioFilename = aRingtoneFilename;
        this.title = FilenameUtils.removeExtension(aRingtoneFilename);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The player must be idle, as a new or reset MediaPlayer is, before setDataSource. Only
     * IOException, such as a missing asset, is caught and printed.
     */
    public void play(Context applicationContext, MediaPlayer mediaPlayer) {
        try {
            AssetFileDescriptor afd = applicationContext.getAssets().openFd("ringtones/" + this.audioFilename);
            mediaPlayer.setDataSource(
                    afd.getFileDescriptor(),
                    afd.getStartOffset(),
                    afd.getLength());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setAsPhoneRingtone(Context context) {
        // The MediaStore row refers to this file path rather than to the asset.
        File outputFile = new File(RingtoneHelper.getRingtonesFolderDir() + "ringtones/", this.audioFilename);
        ContentValues contentValues = new ContentValues();
        contentValues.put("_data", outputFile.getAbsolutePath());
        contentValues.put("title", this.title);
        contentValues.put("mime_type", "audio/mp3");
        contentValues.put("is_ringtone", true);
        contentValues.put("is_notification", false);
        contentValues.put("is_alarm", false);
        contentValues.put("is_music", false);
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(outputFile.getAbsolutePath());
        // Any existing row for the same path is deleted first, so inserting again does not leave
        // two entries. The new row's uri becomes the default ringtone.
        context.getContentResolver().delete(uri, "_data=?", new String[]{outputFile.getAbsolutePath()});
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, context.getContentResolver().insert(uri, contentValues));
        Toast.makeText(context, R.string.set_as_phone_ringtone, Toast.LENGTH_SHORT).show();
    }

    /**
     * Works like setAsPhoneRingtone, but flags the row as an alarm and sets the default alarm
     * sound.
     */
    public void setAsAlarmRingtone(Context applicationContext) {
        File outputFile = new File(RingtoneHelper.getRingtonesFolderDir() + "ringtones/", this.audioFilename);
        ContentValues contentValues = new ContentValues();
        contentValues.put("_data", outputFile.getAbsolutePath());
        contentValues.put("title", this.title);
        contentValues.put("mime_type", "audio/mp3");
        contentValues.put("is_ringtone", false);
        contentValues.put("is_notification", false);
        contentValues.put("is_alarm", true);
        contentValues.put("is_music", false);
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(outputFile.getAbsolutePath());
        applicationContext.getContentResolver().delete(uri, "_data=?", new String[]{outputFile.getAbsolutePath()});
        RingtoneManager.setActualDefaultRingtoneUri(applicationContext, RingtoneManager.TYPE_ALARM, applicationContext.getContentResolver().insert(uri, contentValues));
        Toast.makeText(applicationContext.getApplicationContext(), R.string.set_as_alarm_ringtone, Toast.LENGTH_SHORT).show();
    }
}
