package com.melretra.qeubee.mobile.home.bean
