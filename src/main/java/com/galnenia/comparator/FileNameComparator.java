/*
 * Orders files by String.compareTo on their names, which is case-sensitive by character code, so
 * "B.txt" sorts before "a.txt".
 */
package com.galnenia.comparator;

import java.io.File;
import java.util.Comparator;

// files by name, A to Z
public class FileNameComparator
  implements Comparator<File>
{
  @Override
  public int compare(File first, File second)
  {
    return first.getName().compareTo(second.getName());
  }
}
