/*
 * Orders stamps by timeSeconds, ascending. Integer.compare avoids the overflow a subtraction could
 * give, and equal times compare as 0.
 */
package com.galnenia.comparator;

import com.galnenia.entity.Stamp;

import java.util.Comparator;

// earlier stamps first
public class StampComparator
  implements Comparator<Stamp>
{
  @Override
  public int compare(Stamp first, Stamp second)
  {
    return Integer.compare(first.timeSeconds, second.timeSeconds);
  }
}
