/*
 * Wraps a Dropbox metadata JSON map as a CloudFile, reading the entry kind, name, lowercase path,
 * size and client modification time from its keys, and returning null or false for every property
 * this map does not supply.
 */
package com.lorvotor.controls;

import java.util.Calendar;
import java.util.HashMap;

public class DropboxFile extends CloudFile
{
  public DropboxFile()
  {
  }

  public DropboxFile(HashMap json)
  {
    super(json);
  }

  @Override
  public boolean getIsFolder()
  {
    // Only a ".tag" of exactly "folder" counts as a folder; a missing tag or any other value gives
    // false.
    String val = resolveStringForKey(".tag");
    return val != null && val.equals("folder");
  }

  @Override
  public String getName()
  {
    return resolveStringForKey("name");
  }

  @Override
  public String getPathIdentifier()
  {
    return resolveStringForKey("path_lower");
  }

  @Override
  public long getSize()
  {
    return resolveIntegerForKey("size");
  }

  @Override
  public Calendar getModifiedDate()
  {
    return NativeDateUtility.parseString(resolveStringForKey("client_modified"), DateUtility.getRFC3339FormatString());
  }

  @Override
  public String getMimeType()
  {
    return null;
  }

  @Override
  public boolean getIsInTrash()
  {
    return false;
  }

  @Override
  public String getAuthor()
  {
    return null;
  }

  @Override
  public String getEmbedUrl()
  {
    return null;
  }

  @Override
  public String getDownloadUrl()
  {
    return null;
  }

  @Override
  public String getOpenUrl()
  {
    return null;
  }
}
