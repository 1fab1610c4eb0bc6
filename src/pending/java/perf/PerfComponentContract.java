/*
 * Exposes the single PerfProvider accessor that PerfComponent implements.
 */
package perf;

import performance.PerfProvider;

public interface PerfComponentContract {
  PerfProvider getPerfProvider();
}
