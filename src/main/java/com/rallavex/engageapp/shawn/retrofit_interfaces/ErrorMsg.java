/*
 * Plain holder for a message and a numeric code, which RallavexAPI returns from its two OTP calls.
 */
package com.rallavex.engageapp.shawn.retrofit_interfaces;

public class ErrorMsg {
        public String message;
        public int code;
}
