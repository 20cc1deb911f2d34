/*
 * Parcelable pair of a folder name and the file paths in that folder, built by
 * LBHUtils.LocalImgFileList.
 */
package com.lanrolor.base.util;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ParcelCreator") 
public class FileTraversal implements Parcelable{
  public String filename;
  public List<String> filecontent = new ArrayList<String>();
  @Override
  public int describeContents() {
   return 0;
  }
  @Override
  public void writeToParcel(Parcel dest, int flags){
   // The write order, string then list, must match the read order in createFromParcel.
   dest.writeString(filename);
   dest.writeList(filecontent);
  }
  public static final Parcelable.Creator<FileTraversal> CREATOR = new Parcelable.Creator<FileTraversal>() {
   @Override
   public FileTraversal createFromParcel(Parcel source) {
    FileTraversal mFile= new FileTraversal();
    mFile.filename = source.readString();
    // The list read from the parcel replaces the empty default list.
    mFile.filecontent = source.readArrayList(FileTraversal.class.getClassLoader());
    return mFile;
   }
   @Override
   public FileTraversal[] newArray(int size) { 
		return null;
    
   }   
  };  
}
