package com.bellevik.util;
