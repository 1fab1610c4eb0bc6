/*
 * Declares a Fragment subclass that adds no views or behaviour of its own.
 */
package com.renvivex.commonui

import androidx.fragment.app.Fragment

class BlankFragment : Fragment()
